/*
 * Adds nothing to BusinessBillStatus beyond a Swagger model name and description.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.core.remote.domain.imaging.BusinessBillStatus;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "单据状态", description = "单据状态")
public class ImagingBillStatus extends BusinessBillStatus{

}
