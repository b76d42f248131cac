/*
 * Starts the logistics service either on its own through main or as a WAR in a servlet container
 * through the configure hook. Both routes use this class as the configuration source.
 */
package com.calnelor.delivery.cloud.tax.logistics;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * Scanning com.calnelor.core as well pulls that package's beans into this application.
 */
@SpringBootApplication(scanBasePackages = { "com.calnelor.delivery.cloud", "com.calnelor.core" })
public class DeliveryCloudLogisticsApplication extends SpringBootServletInitializer {

    public DeliveryCloudLogisticsApplication() {
        // Stops the servlet initializer from registering Spring Boot's ErrorPageFilter when the
        // application is deployed in a container.
        setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(DeliveryCloudLogisticsApplication.class);
    }

	public static void main(String[] args) {
		SpringApplication.run(DeliveryCloudLogisticsApplication.class, args);
	}
}
