package com.calnelor.delivery.cloud.tax.sale.invoice.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.AjaxResult;

/**
 * 作废或红冲的回调
 *
 */
public interface ISellerInvoiceOperationFeedbackService {



    /**
     * 处理回调消息
     *
     * @param message
     * @return
     */
    AjaxResult  handleOperation(final SealedRecMessage message);


}
