/*
 * Declares the service contract for submitting a seller red-letter application, returning the
 * outcome as an AjaxResult.
 */
package com.calnelor.delivery.cloud.tax.sale.common.service;

import com.calnelor.core.remote.domain.rednotify.RedLettersRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;

public interface ISellerRedLetterService {

    AjaxResult sellerRedLetterApply(RedLettersRequest redLettersRequest);
}
