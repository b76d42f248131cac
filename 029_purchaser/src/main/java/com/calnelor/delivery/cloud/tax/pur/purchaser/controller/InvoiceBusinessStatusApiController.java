/*
 * Receives invoice status updates pushed over HTTP and forwards them to the purchaser
 * business-status service. Each handler converts the raw JSON body into a typed bean, passes it on
 * and returns the service's result. The bean exists only when
 * delivery.cloud.purchaser.business-status.enabled is "true" or unset. Each handler requires the
 * purchaser:bizstatus:update authority and is wrapped by AopOp, which records a RECEIVE operation
 * keyed by invoice number and code.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.controller;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolAccountingStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolPaymentStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceBusinessStatusService;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Because matchIfMissing is true, the controller is active by default, and only a value other than
 * "true" removes these endpoints.
 */
@RestController
@RequestMapping("/purchaser/invoice")
@ConditionalOnProperty(prefix = "delivery.cloud.purchaser.business-status", name = "enabled", havingValue = "true", matchIfMissing = true)
public class InvoiceBusinessStatusApiController {

    private static final Logger log = LoggerFactory.getLogger(InvoiceBusinessStatusApiController.class);

    @Autowired
    private ISvcPurchaserInvoiceBusinessStatusService iSvcInvoiceBusinessStatusService;

    // Not mapped: POST /purchaser/invoice/bizstatus/update is served by InvoiceBusinessStatusController,
    // which also stores the status row and its relation before answering.
    @ApiOperation("更新进项发票池的增票业务状态")
    @PreAuthorize("hasAuthority('purchaser:bizstatus:update')")
    @AopOp(
            businessTypeCode = "BUSINESS_STATUS",
            operateType = AopOpOperateType.RECEIVE,
            businessKey = "#{#p0['invoiceNo']+'-'+#p0['invoiceCode']}",
            keyword = "#{${delivery.cloud.commons.aopop.spel.purchaser.bizstatus.keyword}}"
    )
    public AjaxResult updateBizStatus(@RequestBody JSONObject body) {
        BizStatus bizStatus = BeanUtils.mapToBean(body, BizStatus.class);
        return iSvcInvoiceBusinessStatusService.uploadBusinessStatus(bizStatus);
    }

    /**
     * The call is recorded under INVOICE_PAYMENT_STATUS. The business key is built from the body
     * as invoiceNo-invoiceCode, so invoiceNo 0012 with invoiceCode 4400 gives "0012-4400". The
     * keyword holds the payment number and payment status.
     */
    @PostMapping("/paymentStatus/update")
    @ApiOperation("更新中台发票池的付款状态")
    @PreAuthorize("hasAuthority('purchaser:bizstatus:update')")
    @AopOp(
            businessTypeCode = "INVOICE_PAYMENT_STATUS",
            operateType = AopOpOperateType.RECEIVE,
            businessKey = "#{#p0['invoiceNo']+'-'+#p0['invoiceCode']}",
            keyword = "#{'付款单号:'+#p0['paymentNo']+',付款状态:'+#p0['paymentStatus']}"
    )
    public AjaxResult updatePaymentStatus(@RequestBody JSONObject body) {
        // The AopOp expressions read the JSONObject by key through #p0['...'], which works because
        // it is a map. The typed bean is built from that same map here.
        InvoicePoolPaymentStatus paymentStatus = BeanUtils.mapToBean(body, InvoicePoolPaymentStatus.class);
        return iSvcInvoiceBusinessStatusService.uploadInvoicePaymentStatus(paymentStatus);
    }

    /**
     * Follows the same pattern as the payment endpoint, but is recorded as
     * INVOICE_ACCOUNTING_STATUS with the accounting number and status in the keyword.
     */
    @PostMapping("/accountingStatus/update")
    @ApiOperation("更新中台发票池的记账状态")
    @PreAuthorize("hasAuthority('purchaser:bizstatus:update')")
    @AopOp(
            businessTypeCode = "INVOICE_ACCOUNTING_STATUS",
            operateType = AopOpOperateType.RECEIVE,
            businessKey = "#{#p0['invoiceNo']+'-'+#p0['invoiceCode']}",
            keyword = "#{'记账单号:'+#p0['accountingNo']+',记账状态:'+#p0['accountingStatus']}"
    )
    public AjaxResult updateAccountingStatus (@RequestBody JSONObject body) {
        InvoicePoolAccountingStatus accountingStatus = BeanUtils.mapToBean(body, InvoicePoolAccountingStatus.class);
        return iSvcInvoiceBusinessStatusService.uploadInvoiceAccountingStatus(accountingStatus);
    }

}
