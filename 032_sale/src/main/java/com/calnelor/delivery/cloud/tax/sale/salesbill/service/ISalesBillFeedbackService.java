/*
 * Contract for handling one sealed received sales bill feedback message and reporting the outcome
 * as a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

public interface ISalesBillFeedbackService {

    /**
     * 反馈结算单
     */
    GlobalResult handleSalesBillV4(SealedRecMessage sealedRecMessage);

}
