/*
 * Maps one row of the seller_tax_convert_code table to a MyBatis-Plus entity, and Lombok generates
 * the getters and setters.
 */
package com.calnelor.delivery.cloud.gen.seller.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

@Getter
@Setter
@TableName("seller_tax_convert_code")
@ApiModel(value="SellerTaxConvertCodeEntity对象", description="")
public class SellerTaxConvertCodeEntity implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * The database assigns this id by auto-increment on insert, so it is null on a new, unsaved
     * object.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String taxConvertCode;

    /**
     * The rate is stored as text, so any arithmetic must parse it first.
     */
    private String taxRate;

    private String goodsTaxNo;

    private String itemName;

    private LocalDateTime createDate;


}
