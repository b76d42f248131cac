/*
 * Starts the Spring Boot application, scanning the whole com.calnelor.delivery.cloud package tree
 * rather than only this class's own package.
 */
package com.calnelor.delivery.cloud.oauth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud"})
public class DeliveryCloudOAuthApplication {
  public static void main(String[] args) {
    SpringApplication.run(DeliveryCloudOAuthApplication.class, args);
  }
}
