/*
 * Applies a red-flush or void feedback message to a seller invoice. It checks the header's
 * operation type and business number and loads the invoice whose number equals the business
 * number. It then sets the matching process status and remark, plus the invoice status on success,
 * saves the record and dispatches it. process runs this in one transaction that rolls back on any
 * exception, so an exception from the dispatch also undoes the save.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.calnelor.core.common.constan.InvoiceStatusEnum;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceAbandonProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;
import com.calnelor.delivery.cloud.tax.sale.seller.domain.SellerInvoiceOperationReceiveMsg;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceMainService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 卖方开票冲红作废消息回写服务实现
 *
 */
@Service
@SealedRecMessage("invoiceOperationType")
public class SellerInvoiceOperationFeedbackServiceImpl implements SealedRecMessageHandler<SellerInvoiceOperationReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceOperationFeedbackServiceImpl.class);

    @Autowired
    private IDataDispatchService iDataDispatchService;

    @Autowired
    private SellerInvoiceMainService sellerInvoiceMainService;



    /**
     * 执行发票冲红，作废消息回写服务
     *
     * @param janusCoreReceiveMsg 接收的消息
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<SellerInvoiceOperationReceiveMsg> janusCoreReceiveMsg) {
        //处理消息回写
        return this.handleReceiveMsg(janusCoreReceiveMsg);
    }


    /**
     * Returns null when the message was applied, or a validation-failed result when a header value
     * is blank or no invoice matches; other exceptions propagate.
     */
    private GlobalResult handleReceiveMsg(JanusCoreReceiveMsg<SellerInvoiceOperationReceiveMsg> janusCoreReceiveMsg) {
        // Declared outside the try so the catch can log it; it is still null if reading the
        // message fails earlier.
        String businessNo = null;
        try {
            SellerInvoiceOperationReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
            String code = payloadObj.getCode();
            String message = payloadObj.getMessage();

            JanusCoreReceiveMsg.HeaderOther others = janusCoreReceiveMsg.getHeaderOther();
            String operationType = others.getOperationType();
            businessNo = others.getBusinessNo();
            if (StringUtils.isBlank(operationType) || StringUtils.isBlank(businessNo)) {
                log.info("operationType 或 businessNo 为空 . operationType={} ,businessNo={}", operationType, businessNo);
                //落地失败
                return ViewResult.validateFailed("operationType 或 businessNo 为空 . operationType={" + operationType + "} ,businessNo={" + businessNo + "}");
            }

            //1、按发票编号更新发票主表信息
            SellerInvoiceMain _sellerInvoiceMain = new SellerInvoiceMain();
            _sellerInvoiceMain.setInvoiceNo(businessNo);
            // The business number is used as the invoice number; the returned record replaces the
            // probe, so later edits apply to the stored invoice.
            _sellerInvoiceMain = sellerInvoiceMainService.findByInvoiceNo(_sellerInvoiceMain);
            // A missing record or non-positive id counts as not found, so saveOrUpdate is only
            // reached for an existing invoice.
            if (_sellerInvoiceMain == null || _sellerInvoiceMain.getId() == null || _sellerInvoiceMain.getId() <= 0) {
                log.info("根据发票号码查询发票为空={}", businessNo);
                //落地失败
                return ViewResult.validateFailed("根据发票号码查询发票为空businessNo" + businessNo);
            }

            //2.1成功更新发票冲红-冲红成功
            if ("redflush".equals(operationType)) {
                // The _5 status and the remark are written first as the default outcome.
                _sellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_5.getCode());
                _sellerInvoiceMain.setRedProcessRemark(message);
                // Only code "-1" keeps the default; any other code, null included, sets the
                // red-flush invoice status and _4. For example code "0" ends with _4, and "-1"
                // ends with _5 and the invoice status unchanged.
                if (!"-1".equals(code)){
                    _sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
                    _sellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_4.getCode());
                }
            }

            //2.2、成功更新发票作废-作废成功
            if ("abandon".equals(operationType)) {
                _sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_5.getCode());
                _sellerInvoiceMain.setInvalidProcessRemark(message);
                // Same rule as the red-flush branch: only "-1" leaves _5 and the invoice status as
                // they were.
                if (!"-1".equals(code)) {
                    _sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_OBSOLETE.getCode());
                    _sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4.getCode());
                }
            }
            // Reached for any operation type, so a type other than "redflush" or "abandon" saves
            // the invoice unchanged and still dispatches it, keyed as number and code joined by an
            // underscore, e.g. "12345_678", or "12345_null" with no code.
            sellerInvoiceMainService.saveOrUpdate(_sellerInvoiceMain);

            //3、分发更新后的发票信息
            iDataDispatchService.doDispatch("invoiceOperationType", String.format("%s_%s", _sellerInvoiceMain.getInvoiceNo(), _sellerInvoiceMain.getInvoiceCode()), _sellerInvoiceMain);

            return null;
        } catch (Exception e) {
            log.error("[fail]invoiceOperationType->businessNo[{}]", businessNo, e);
            //写应用日志
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票冲红作废数据保存失败，原因：{}，\t\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(janusCoreReceiveMsg));
            // Rethrowing after logging lets the transaction in process roll back the save.
            throw e;
        }
    }
}
