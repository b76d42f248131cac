/*
 * Maps each purchase-invoice status to its wire code, G1 for approval and Q1 for rejection, which
 * getValue returns.
 */
package com.calnelor.delivery.cloud.cqp;

/**
 * CQP 常量
 */
public interface CqpConstant {

    /**
     * 英克采购发票状态 (BusinessStatusChange.invoiceStatus)
     */
    enum InvoiceStatus {

        /**
         * 过账状态：发票审核通过
         */
        APPROVE("G1"),

        /**
         * 冲销状态：发票驳回
         */
        REJECT("Q1");

        private final String value;

        InvoiceStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
