package com.calnelor.delivery.cloud.tax.pur.verify.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserVerifyRecordEntity;

import io.swagger.annotations.ApiModel;

/**
 * <p>
 * 税件验真记录, the verify application's name for the generated entity of the same table
 * </p>
 */
@TableName("purchaser_verify_record")
@ApiModel(value = "PurchaserVerifyRecord对象", description = "税件验真记录")
public class PurchaserVerifyRecord extends PurchaserVerifyRecordEntity {

    private static final long serialVersionUID = 1L;
}
