package com.calnelor.delivery.cloud.cqp.imaging;

import com.calnelor.delivery.cloud.tax.pur.imaging.DeliveryCloudImagingApplication;

import org.springframework.boot.SpringApplication;

/**
 * Inherits all startup and wiring from DeliveryCloudImagingApplication and adds nothing but a
 * main: the executable jar's launcher looks main up on this class itself, so the inherited one
 * would not do.
 */
public class CQPImagingApplication extends DeliveryCloudImagingApplication {

    public static void main(String[] args) {
        SpringApplication.run(CQPImagingApplication.class, args);
    }
}
