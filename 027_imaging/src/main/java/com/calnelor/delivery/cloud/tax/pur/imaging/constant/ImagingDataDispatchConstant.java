/*
 * Declares one String constant; interface fields are implicitly public, static and final.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.constant;

public interface ImagingDataDispatchConstant {
    String BILL_STATUS_UPDATE = "billStatusUpdate";
}
