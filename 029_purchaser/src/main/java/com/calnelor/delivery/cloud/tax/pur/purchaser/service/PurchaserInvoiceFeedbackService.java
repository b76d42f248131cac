package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

/**
 * 类描述... 采购发票反馈Service接口
 */
public interface PurchaserInvoiceFeedbackService {
    /**
     * 处理采销发票下发v4
     * @param sealedRecMessage 采销发票数据
     * @return globalResult
     */
    GlobalResult handleSellerInvoice(SealedRecMessage sealedRecMessage);
}
