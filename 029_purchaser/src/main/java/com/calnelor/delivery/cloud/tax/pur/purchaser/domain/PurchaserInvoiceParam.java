/*
 * Carries the platform's reply to an invoice write-back: a return code where 1 means success, a
 * message, and the invoice content as the result.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 发票回写参数：平台返回码、返回信息与发票内容
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PurchaserInvoiceParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 返回码，1为成功
     */
    private Integer code;

    /**
     * 返回信息
     */
    private String message;

    /**
     * 发票内容
     */
    private PurchaserInvoiceReceiveMsg result;
}
