package com.calnelor.delivery.cloud.cqp.imaging;

import com.calnelor.delivery.cloud.tax.pur.imaging.DeliveryCloudImagingApplication;

/**
 * Inherits all startup and wiring from DeliveryCloudImagingApplication and adds nothing.
 */
public class CQPImagingApplication extends DeliveryCloudImagingApplication {


}
