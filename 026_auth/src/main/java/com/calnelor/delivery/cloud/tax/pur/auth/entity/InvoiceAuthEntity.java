/*
 * Stores an invoice authentication request in table invoice_auth_request: the inherited
 * InvoiceAuthRequest fields, plus the caller's source system, the platform's reply code and
 * message, and timestamps. Because callSuper = true, equals and hashCode also compare the
 * inherited request fields.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.calnelor.core.remote.domain.purchaser.InvoiceAuthRequest;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 认证请求：平台认证请求字段及本地记录字段
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("invoice_auth_request")
public class InvoiceAuthEntity extends InvoiceAuthRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("系统来源:金蝶：CQP-EAS，英克：CQP-YK")
    private String systemOrig;

    /**
     * Held as a String here, while PurchaserInvoiceParam carries the platform's return code as an
     * Integer.
     */
    @ApiModelProperty("平台返回码")
    private String code;

    @ApiModelProperty("平台返回消息")
    private String message;

    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;

    @ApiModelProperty("修改时间")
    private LocalDateTime updateTime;
}
