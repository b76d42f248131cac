/*
 * Boots the imaging service standalone through main or as a WAR in an external servlet container
 * through configure; both paths name this class as the source, so the same two package roots are
 * scanned either way.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * Scans two package roots, so beans under both com.calnelor.delivery.cloud and
 * com.calnelor.core are registered.
 */
@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudImagingApplication extends SpringBootServletInitializer {

    public DeliveryCloudImagingApplication() {
        // Stops SpringBootServletInitializer from registering its ErrorPageFilter; this matters
        // only in a WAR deployment, not when started through main.
        setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(DeliveryCloudImagingApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudImagingApplication.class, args);
    }

}
