package com.calnelor.delivery.cloud.tax.pur.purchaser.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceBusinessRelationEntity;

import io.swagger.annotations.ApiModel;

/**
 * 发票与业务单关联关系, the older services' name for the generated entity of the same table
 */
@TableName("invoice_business_relation")
@ApiModel(value="InvoiceBusinessRelation对象", description="发票与业务单关联关系")
public class InvoiceBusinessRelation extends InvoiceBusinessRelationEntity {

    private static final long serialVersionUID = 1L;
}
