/*
 * Starts the seller service either on its own through main or as a WAR inside an external servlet
 * container. Component scanning covers both the delivery-cloud and the core package roots.
 */
package com.calnelor.delivery.cloud.tax.sale;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud","com.calnelor.core"})
public class DeliveryCloudSellerApplication extends SpringBootServletInitializer {
    public DeliveryCloudSellerApplication(){
        // Turns off the error-page filter that the servlet initializer would otherwise register,
        // so errors are left to the container or the application's own handling.
        super.setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // Used only on WAR deployment, where the container rather than main drives startup.
        return builder.sources(DeliveryCloudSellerApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudSellerApplication.class, args);
    }

}
