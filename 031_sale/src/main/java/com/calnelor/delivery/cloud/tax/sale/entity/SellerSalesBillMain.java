package com.calnelor.delivery.cloud.tax.sale.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Main;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * equals and hashCode ignore inherited SalesBillV4Main fields, so bills that differ only there
 * compare equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName(value = "seller_sales_bill_main")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SellerSalesBillMain extends SalesBillV4Main {

    /**
     * 主键，自增
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 推送状态
     */
    private String pushStatus;

    /**
     * 推送结果
     */
    private String pushResult;

    /**
     * 上推送时间
     */
    private Date pushDate;


    /* ----------------------以下字段无入库---------------------------------- */

    /**
     * 临时数据
     */
    @TableField(exist = false)
    private String tmpJson;

    /**
     * The detail lines are not mapped, so a loaded bill leaves this null until code sets it, and
     * JSON then leaves it out.
     */
    @TableField(exist = false)
    private List<SellerSalesBillDetails> sellerSalesBillDetails;
}
