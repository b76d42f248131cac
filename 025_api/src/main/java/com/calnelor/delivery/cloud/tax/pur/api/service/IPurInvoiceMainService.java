/*
 * Service contract for PurchaserInvoiceMain rows: IService gives generic CRUD, and the added
 * methods update business status, update or find an invoice by its number and code, and save a
 * single invoice.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

public interface IPurInvoiceMainService extends IService<PurchaserInvoiceMain> {

    /**
     * 更新业务状态
     */
    GlobalResult updateBizStatus(BizStatus status);

    /**
     * 通过发票号码和发票代码更新发票信息
     */
    boolean updateByInvoiceNoAndCode(PurchaserInvoiceMain invoiceMain);

    /**
     * The number and code to match are passed inside a PurchaserInvoiceMain instance rather than
     * as separate arguments.
     */
    PurchaserInvoiceMain findByInvoiceNoAndCode(PurchaserInvoiceMain condition);

    void saveUseNewTx(PurchaserInvoiceMain invoiceMain);
}
