/*
 * Service contract for InvoiceTurnOut records: IService supplies generic CRUD, and the one added
 * upload method reports its outcome as a ViewResult.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;

public interface IInvoiceTurnOutService extends IService<InvoiceTurnOut> {

    /**
     * 业务接口上传发票推送metadata
     */
    ViewResult uploadInvoiceTurnOut(InvoiceTurnOut invoiceTurnOut);

}
