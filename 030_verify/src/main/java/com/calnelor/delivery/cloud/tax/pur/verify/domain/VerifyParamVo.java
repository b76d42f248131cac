package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.core.remote.domain.VerifyRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票验真参数: the verify request plus the record id (retry) and the amount kept on the record.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VerifyParamVo extends VerifyRequest {

    private Long id; // 验真记录ID

    private String amount; // 不含税金额
}
