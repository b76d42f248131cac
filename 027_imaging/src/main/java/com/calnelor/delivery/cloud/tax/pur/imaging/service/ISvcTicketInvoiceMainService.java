/*
 * Contract for invoice records: the shared bill lookups and the invoke-handler contract, plus
 * lookup by invoice number and code, and fetching the stored invoice info by number, or by number
 * and code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

import java.util.List;

/**
 * 发票服务层
 */
public interface ISvcTicketInvoiceMainService extends ISvcTicketCommonService<TicketInvoiceMainEntity>, ISvcTicketInvokeHandler<TicketInvoiceMainEntity> {

    /**
     * Convenience overload that passes the entity's number and code in that order; a null entity
     * throws NullPointerException.
     */
    default List<TicketInvoiceMainEntity> findByNoAndCode(TicketInvoiceMainEntity invoiceMain) {
        return this.findByNoAndCode(invoiceMain.getInvoiceNo(), invoiceMain.getInvoiceCode());
    }

    List<TicketInvoiceMainEntity> findByNoAndCode(String invoiceNo, String invoiceCode);

    /**
     * 获取jsonData
     */
    ImagingBillDataMsg.InvoiceInfo getJsonData(String invoiceNo);

    ImagingBillDataMsg.InvoiceInfo getJsonData(String invoiceNo, String invoiceCode);
}
