package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.core.remote.domain.VerifyRequest;

/**
 * 4.0发票验真参数
 */
public class VerifyRequestVo extends VerifyRequest {
}
