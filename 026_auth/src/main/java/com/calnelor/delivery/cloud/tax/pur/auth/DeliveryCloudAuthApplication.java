/*
 * Starts the service either standalone through main or as a WAR inside a servlet container. It
 * scans components under both the com.calnelor.delivery.cloud and com.calnelor.core roots, so
 * beans from either package tree are registered.
 */
package com.calnelor.delivery.cloud.tax.pur.auth;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudAuthApplication extends SpringBootServletInitializer {

    public DeliveryCloudAuthApplication() {
        // Stops SpringBootServletInitializer from registering its ErrorPageFilter, so the
        // container's own error handling applies in WAR deployment.
        super.setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // Used only for container deployment; main covers standalone runs.
        return builder.sources(DeliveryCloudAuthApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudAuthApplication.class, args);
    }

}
