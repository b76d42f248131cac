/*
 * Starts the purchaser service either through main or, when deployed as a WAR, through the servlet
 * initializer's configure hook; both routes use this class as the configuration source.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * Component scanning covers both the delivery cloud and the core package roots, so beans under
 * either root are picked up.
 */
@SpringBootApplication(scanBasePackages={"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudPurchaserApplication extends SpringBootServletInitializer {

    public DeliveryCloudPurchaserApplication() {
        super();
        // Turns off Spring Boot's ErrorPageFilter for container deployments.
        setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // Container startup names this class as the source, as main does.
        return builder.sources(DeliveryCloudPurchaserApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudPurchaserApplication.class, args);
    }

}
