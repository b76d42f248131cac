/*
 * Starts the user center as a Spring Boot application that scans components under both listed base
 * packages. It can run standalone through main, or be deployed as a WAR to a servlet container,
 * which calls configure.
 */
package com.calnelor.delivery.cloud.tax.usercenter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * 统一用户中心
 *
 */
@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud","com.calnelor.core"})
public class DeliveryCloudUserCenterApplication extends SpringBootServletInitializer {



	public DeliveryCloudUserCenterApplication() {
		// Turns off Spring Boot's error-page filter, so a servlet container hosting the WAR
		// handles error pages itself.
		setRegisterErrorPageFilter(false);
	}

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder builder) {
		return builder.sources(DeliveryCloudUserCenterApplication.class);
	}

	public static void main(String[] args) {

		SpringApplication.run(DeliveryCloudUserCenterApplication.class, args);
	}
}
