package com.calnelor.delivery.cloud.tax.pur.verify.domain;

import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 验真发票主信息: the invoice as the verification service returns it, with its verification
 * status (0-3 as received, then mapped to VerifyStatusEnum codes) and remark.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VerifyMain extends InvoiceMain {

    private static final long serialVersionUID = 1L;

    private Integer veriStatus; // 验真状态

    private String veriRemark; // 验真结果说明

    private String cipherText; // 密文

    private List<InvoiceDetails> details; // 发票明细
}
