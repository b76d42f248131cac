/*
 * Handles invoice pool upload results in two ways. doInvoke writes the outcome (isSuccess as
 * status, plus reason) onto purchaser invoice rows that match both invoice number and code. doPost
 * forwards the same parameter object to an external endpoint through DispatchBusRestClient, chosen
 * by URL config key and with no signing.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceInfoEntity;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserInvoiceInfoService;
import com.calnelor.delivery.cloud.tax.api.component.DispatchBusRestClient;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.param.InvoicePoolUploadResultNotifyParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoicePoolUploadResultNotifyInvoke {

    Logger logger = LoggerFactory.getLogger(InvoicePoolUploadResultNotifyInvoke.class);

    @Autowired
    private IPurchaserInvoiceInfoService iPurchaserInvoiceInfoService;

    @Autowired
    private DispatchBusRestClient dispatchBusRestClient;

    /**
     * Injected reference to this same bean; calls made through it go through the Spring proxy,
     * unlike direct calls on this.
     */
    @Autowired
    private InvoicePoolUploadResultNotifyInvoke invoicePoolUploadResultNotifyInvoke;

    /**
     * 修改上传池
     */
    @AopOp(operateType = AopOpOperateType.DISPATCH2, keyword = "#{'发票号码:'+#p1.invoiceNo+',发票代码:'+#p1.invoiceCode", businessKey = "#p1.invoiceNo")
    public ViewResult<?> doInvoke(InvoicePoolUploadResultNotifyParam invoicePoolUploadResultNotifyParam) {
        // The entity supplies the new values and the wrapper limits the update to rows whose
        // invoiceNo and invoiceCode both match; if no row matches, nothing changes.
        iPurchaserInvoiceInfoService.update(new PurchaserInvoiceInfoEntity()
                .setInvoiceNo(invoicePoolUploadResultNotifyParam.getInvoiceNo())
                .setInvoiceCode(invoicePoolUploadResultNotifyParam.getInvoiceCode())
                .setStatus(invoicePoolUploadResultNotifyParam.getIsSuccess())
                .setReason(invoicePoolUploadResultNotifyParam.getReason()), Wrappers.<PurchaserInvoiceInfoEntity>lambdaUpdate()
                .eq(PurchaserInvoiceInfoEntity::getInvoiceNo, invoicePoolUploadResultNotifyParam.getInvoiceNo())
                .eq(PurchaserInvoiceInfoEntity::getInvoiceCode, invoicePoolUploadResultNotifyParam.getInvoiceCode()));
        // Returns success whatever the update did, including when no rows matched.
        return ViewResult.success();
    }

    /**
     * 向第三方发起通知
     */
    @AopOp(operateType = AopOpOperateType.DISPATCH, keyword = "#{'发票号码:'+#p1['invoiceNo']+',发票代码:'+#p1['invoiceCode']", businessKey = "#p1['invoiceNo']")
    public AjaxResult doPost(String urlConfigKey, InvoicePoolUploadResultNotifyParam invoicePoolUploadResultNotifyParam) {
        // The parameter object is passed unchanged; the client resolves urlConfigKey to the
        // target.
        return dispatchBusRestClient.doPost(urlConfigKey, invoicePoolUploadResultNotifyParam);
    }
}
