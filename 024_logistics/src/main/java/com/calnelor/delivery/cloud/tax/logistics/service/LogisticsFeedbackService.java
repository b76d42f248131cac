/*
 * Entry point that handles a sealed incoming logistics message and reports the outcome as a
 * GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.logistics.service;

import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

/**
 * 物流信息下发接口
 */
public interface LogisticsFeedbackService {

    GlobalResult handleLogistics(SealedRecMessage sealedRecMessage);
}
