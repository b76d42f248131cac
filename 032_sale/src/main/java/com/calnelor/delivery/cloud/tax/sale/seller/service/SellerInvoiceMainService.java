/*
 * Extends the generic main-invoice service with a lookup and an update keyed by invoice number and
 * code, and a lookup by number alone. It also adds operations for bPush, invoiceAbandon and
 * invoiceRedFlush, each returning a GlobalResult. The controller's resend endpoint calls bPush
 * only once an id is present.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;

/**
 * <p>
 * 销项发票主表 服务类
 * </p>
 *
 */
public interface SellerInvoiceMainService extends IService<SellerInvoiceMain> {

    boolean updateByInvoiceNoAndCode(SellerInvoiceMain invoiceMain);

    SellerInvoiceMain findByInvoiceNoAndCode(SellerInvoiceMain invoiceMain);

    GlobalResult bPush(SellerInvoiceMain sellerInvoiceMain);

    GlobalResult invoiceAbandon(InvoiceAbandon invoiceAbandon);

    GlobalResult invoiceRedFlush(InvoiceRedFlush invoiceRedFlush);

    SellerInvoiceMain findByInvoiceNo(SellerInvoiceMain sellerInvoiceMain);



}
