package com.calnelor.delivery.cloud.tax.sale.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Details;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One line of a sales bill, stored in seller_sales_bill_details; the line fields come from
 * SalesBillV4Details.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName(value = "seller_sales_bill_details")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SellerSalesBillDetails extends SalesBillV4Details {

    /**
     * 主键，自增
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 业务单明细编号
     */
    private String salesbillItemNo;
}
