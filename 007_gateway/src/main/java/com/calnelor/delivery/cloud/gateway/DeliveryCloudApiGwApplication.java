/*
 * Boots the gateway with Spring Boot, scanning components across the whole delivery cloud package
 * rather than only the gateway package.
 */
package com.calnelor.delivery.cloud.gateway;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.calnelor.delivery.cloud")
public class DeliveryCloudApiGwApplication {

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudApiGwApplication.class, args);
    }
}
