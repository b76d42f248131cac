/*
 * Starts the OCR service as a Spring Boot application, either standalone through main or as a WAR
 * in a servlet container through configure, and scans components under both base packages named on
 * the annotation.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudOcrApplication extends SpringBootServletInitializer {

    public DeliveryCloudOcrApplication() {
        // Turns off Spring Boot's ErrorPageFilter for WAR deployment, so errors go to the servlet
        // container's own error handling.
        setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        return builder.sources(DeliveryCloudOcrApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudOcrApplication.class, args);
    }
}
