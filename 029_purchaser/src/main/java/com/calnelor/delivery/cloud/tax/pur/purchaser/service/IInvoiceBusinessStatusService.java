package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;

/**
 * 类描述... 业务单状态变更服务类
 */
public interface IInvoiceBusinessStatusService extends IService<InvoiceBusinessStatus> {

    /**
     * 上传发票对应业务单状态变更
     * @param invoiceBusinessStatus 业务单状态变更信息
     * @return ViewResult
     */
    ViewResult uploadBusinessStatus(InvoiceBusinessStatus invoiceBusinessStatus);
}
