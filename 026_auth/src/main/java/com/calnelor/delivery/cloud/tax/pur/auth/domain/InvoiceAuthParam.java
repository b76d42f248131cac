/*
 * Carries the authentication result fields for one invoice: status, the three tax amounts plus the
 * effective tax amount, the tax period, the business date, the invoice code and number, and the
 * use. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class InvoiceAuthParam implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after recompiling, as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = -9091261750636142277L;
	/**
	 * 认证状态
	 */
	private Integer authStatus;
	 /**
     * 价税合计
     */
    private BigDecimal amountWithTax;
    /**
     * 合计金额（不含税）
     */
    private BigDecimal amountWithoutTax;
    /**
     * 合计税额
     */
    private BigDecimal taxAmount;
    /**
     * 有效计税额
     */
    private BigDecimal effectiveTaxAmount;
    /**
     * 所属期
     */
    private String authTaxPeriod;
    //业务日期
    private String authBussiDate;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**认证用途*/
    private String authUse;
}
