/*
 * Narrows the inherited invoice to MyVerifyMain through its own field and a covariant
 * getInvoiceMain override.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyResult;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * With callSuper false, equality and hashing depend only on invoiceMain and ignore all inherited
 * state.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class MyVerifyResult extends VerifyResult {
    /** 发票信息 */
    private MyVerifyMain invoiceMain;

    @Override
    public MyVerifyMain getInvoiceMain() {
        return invoiceMain;
    }

    public void setInvoiceMain(final MyVerifyMain invoiceMain) {
        this.invoiceMain = invoiceMain;
    }
}
