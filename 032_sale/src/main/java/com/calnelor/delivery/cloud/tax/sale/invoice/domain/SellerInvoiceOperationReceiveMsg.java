package com.calnelor.delivery.cloud.tax.sale.invoice.domain;

import lombok.Data;

/**
 * Payload of an invoiceOperationType message: code "-1" means the red-flush or abandon failed.
 */
@Data
public class SellerInvoiceOperationReceiveMsg {

    private String code;

    private String message;
}
