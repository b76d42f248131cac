package com.calnelor.delivery.cloud.tax.sale.common.domain.param;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;

/**
 * Seller invoice main as sent to customer systems; it carries the fields of the stored invoice.
 */
public class SellerInvoiceMainParam extends SellerInvoiceMainEntity {
}
