package com.calnelor.delivery.cloud.cqp.purchaser;

import com.calnelor.delivery.cloud.tax.pur.purchaser.DeliveryCloudPurchaserApplication;

/**
 * Adds nothing of its own; all behaviour is inherited from DeliveryCloudPurchaserApplication.
 */
public class CQPPurchaserApplication extends DeliveryCloudPurchaserApplication {
}
