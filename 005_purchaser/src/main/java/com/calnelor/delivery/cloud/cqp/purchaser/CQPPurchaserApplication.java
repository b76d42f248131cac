package com.calnelor.delivery.cloud.cqp.purchaser;

import com.calnelor.delivery.cloud.tax.pur.purchaser.DeliveryCloudPurchaserApplication;

import org.springframework.boot.SpringApplication;

/**
 * Adds nothing of its own but a main; all other behaviour is inherited from
 * DeliveryCloudPurchaserApplication. The executable jar's launcher looks main up on this class
 * itself, so the inherited one would not do.
 */
public class CQPPurchaserApplication extends DeliveryCloudPurchaserApplication {

    public static void main(String[] args) {
        SpringApplication.run(CQPPurchaserApplication.class, args);
    }
}
