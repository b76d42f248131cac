/*
 * Boots the Spring application, scanning components under both the delivery cloud package and the
 * core package.
 */
package com.calnelor.delivery.cloud.system;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = {"com.calnelor.delivery.cloud", "com.calnelor.core"})
public class DeliveryCloudSystemApplication {

	public static void main(String[] args) {
		SpringApplication.run(DeliveryCloudSystemApplication.class, args);
	}

}
