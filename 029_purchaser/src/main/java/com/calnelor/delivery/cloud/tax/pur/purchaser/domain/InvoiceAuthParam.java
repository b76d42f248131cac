/*
 * Serializable carrier for one invoice's certification result: its status, the certified amounts
 * with and without tax, the tax on them, the effective tax, the tax period, the business time, the
 * invoice code and number, and the use.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString from every field below.
 */
@Data
public class InvoiceAuthParam implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -9091261750636142277L;

    /**
     * 认证状态
     */
    private Integer authStatus;

    /**
     * 认证金额 含税
     */
    private BigDecimal amountWithTax;

    /**
     * 认证金额 不含税
     */
    private BigDecimal amountWithoutTax;

    /**
     * 认证金额税额
     */
    private BigDecimal taxAmount;

    /**
     * 发票有效税额
     */
    private BigDecimal effectiveTaxAmount;

    /**
     * 认证所属期
     */
    private String authTaxPeriod;

    /**
     * 认证业务时间
     */
    private String authBussiDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 认证用途
     */
    private String authUse;

}
