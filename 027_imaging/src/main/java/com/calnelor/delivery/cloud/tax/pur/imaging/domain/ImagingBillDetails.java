/*
 * Reuses BusinessBillDetails unchanged and only gives it its own API model label for bill detail
 * queries.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.core.remote.domain.imaging.BusinessBillDetails;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "单据明细查询", description = "单据明细查询")
public class ImagingBillDetails extends BusinessBillDetails {

}
