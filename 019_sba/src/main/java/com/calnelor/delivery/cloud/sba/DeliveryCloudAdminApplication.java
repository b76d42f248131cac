/*
 * Starts the Spring Boot application with a Spring Boot Admin server enabled, scanning components
 * across the whole delivery cloud package tree.
 */
package com.calnelor.delivery.cloud.sba;

import de.codecentric.boot.admin.server.config.EnableAdminServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@EnableAdminServer
@SpringBootApplication(scanBasePackages = "com.calnelor.delivery.cloud")
public class DeliveryCloudAdminApplication {
    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudAdminApplication.class, args);
    }
}
