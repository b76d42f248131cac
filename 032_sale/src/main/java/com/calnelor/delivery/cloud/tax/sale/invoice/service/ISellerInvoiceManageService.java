/*
 * Declares the invoice-handling operations: looking up and updating a header by invoice code and
 * number, and voiding or red-flushing an invoice.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.service;

import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;

import java.util.Optional;

/**
 * 发票处理服务
 *
 */
public interface ISellerInvoiceManageService {

    /**
     * 按发票号码和代码更新发票
     * @param sellerInvoiceMain
     * @return
     */
    boolean updateByInvoiceNoAndCode(SellerInvoiceMainEntity sellerInvoiceMain);

    /**
     * 查询发票
     * @param sellerInvoiceMain
     * @return
     */
    default Optional<SellerInvoiceMainEntity> findByInvoiceNoAndCode(SellerInvoiceMainEntity sellerInvoiceMain){ return findByInvoiceNoAndCode(sellerInvoiceMain.getInvoiceCode(), sellerInvoiceMain.getInvoiceNo());}

    /**
     * The parameter order is code first, then number. The default overload above passes them that
     * way, and a call that swaps them searches with the values reversed.
     */
    Optional<SellerInvoiceMainEntity> findByInvoiceNoAndCode( final String invoiceCode, final String invoiceNo);


    AjaxResult invoiceAbandon(InvoiceAbandon invoiceAbandon);

    AjaxResult invoiceRedFlush(InvoiceRedFlush invoiceRedFlush);

}
