/*
 * Declares one handler that turns a SealedRecMessage about automatic invoice making into a
 * GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

public interface SellerAutoMakeInvoiceFeedbackService {

    public GlobalResult handleAutoMakeInvoice(SealedRecMessage message);
}
