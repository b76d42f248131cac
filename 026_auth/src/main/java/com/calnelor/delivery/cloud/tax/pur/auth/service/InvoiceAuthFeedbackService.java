/*
 * Contract for handling an authentication result message and answering with a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

public interface InvoiceAuthFeedbackService {
    GlobalResult handleInvoiceAuth(SealedRecMessage sealedRecMessage);
}
