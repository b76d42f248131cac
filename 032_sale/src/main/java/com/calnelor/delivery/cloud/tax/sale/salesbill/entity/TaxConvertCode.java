package com.calnelor.delivery.cloud.tax.sale.salesbill.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 税收与商品编码转换, one row of seller_tax_convert_code; the code is kept unique by the controller.
 */
@Data
@TableName("seller_tax_convert_code")
public class TaxConvertCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键，自增
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 税编转换代码
     */
    private String taxConvertCode;

    private String taxRate;

    private String goodsTaxNo;

    private String itemName;

    private LocalDateTime createDate;
}
