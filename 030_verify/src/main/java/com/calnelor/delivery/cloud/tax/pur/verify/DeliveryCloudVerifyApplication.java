/*
 * Boots the invoice verification service, scanning components under both company base packages,
 * and can run standalone through main or as a WAR in an external servlet container.
 */
package com.calnelor.delivery.cloud.tax.pur.verify;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * <p>
 * 发票验真服务
 * </p>
 *
 */
@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudVerifyApplication extends SpringBootServletInitializer {

    public DeliveryCloudVerifyApplication() {
        // Turning this off stops Spring Boot's error page filter from being registered when
        // deployed as a WAR, leaving error handling to the container.
        setRegisterErrorPageFilter(false);
    }

    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
        // The container path needs this class as a source so its scan settings also apply outside
        // main.
        return builder.sources(DeliveryCloudVerifyApplication.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(DeliveryCloudVerifyApplication.class, args);
    }

}
