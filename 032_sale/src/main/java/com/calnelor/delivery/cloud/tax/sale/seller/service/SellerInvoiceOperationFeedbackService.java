/*
 * Declares one handler that converts a SealedRecMessage about an invoice operation into a
 * GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

public interface SellerInvoiceOperationFeedbackService {

    GlobalResult handleOperation(SealedRecMessage message);

}
