package com.calnelor.delivery.cloud.tax.sale.common.domain.param;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;

/**
 * Seller invoice line as sent to customer systems; it carries the fields of the stored line.
 */
public class SellerInvoiceDetailsParam extends SellerInvoiceDetailsEntity {
}
