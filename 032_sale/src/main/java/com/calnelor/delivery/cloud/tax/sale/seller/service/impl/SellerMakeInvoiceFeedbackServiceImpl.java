/*
 * Receives an automatic invoice-issuing feedback message, checks that the header carries a
 * business number and passes the payload to the data dispatch service under the same type key the
 * handler is registered with. process runs this inside a transaction that rolls back on any
 * exception; this class makes no database calls of its own.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.sale.seller.domain.SellerAutoMakeInvoiceReceiveMsg;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 卖方开票回写服务实现
 *
 */
@Service
@SealedRecMessage("AUTO_MAKE_INOICE_TYPE_V4")
public class SellerMakeInvoiceFeedbackServiceImpl implements SealedRecMessageHandler<SellerAutoMakeInvoiceReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(SellerMakeInvoiceFeedbackServiceImpl.class);

    @Autowired
    private IDataDispatchService iDataDispatchService;


    /**
     * 处理自动开票反馈消息
     *
     * @param janusCoreReceiveMsg 接收的消息
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<SellerAutoMakeInvoiceReceiveMsg> janusCoreReceiveMsg) {
        //处理消息回写
        return this.handleReceiveMsg(janusCoreReceiveMsg);
    }


    /**
     * Returns null after dispatching, or a validation-failed result when the business number is
     * blank.
     */
    private GlobalResult handleReceiveMsg(JanusCoreReceiveMsg<SellerAutoMakeInvoiceReceiveMsg> janusCoreReceiveMsg) {
        String businessNo = null;
        try {
            SellerAutoMakeInvoiceReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
            JanusCoreReceiveMsg.HeaderOther others = janusCoreReceiveMsg.getHeaderOther();
            // Used only in the log and the failure message; it does not change the flow.
            String fourSqsQ = others.getFourSqsQ();
            businessNo = others.getBusinessNo();
            // Only the business number is checked, with blank meaning null, empty or whitespace;
            // the payload is dispatched without inspection, keyed by the business number.
            if (StringUtils.isBlank(businessNo)) {
                log.info("businessNo 为空 . fourSqsQ={} ,businessNo={}", fourSqsQ, businessNo);
                //落地失败
                return ViewResult.validateFailed("businessNo 为空 . fourSqsQ={" + fourSqsQ + "} ,businessNo={" + businessNo + "}");
            }


            //分发开票反馈消息
            iDataDispatchService.doDispatch("AUTO_MAKE_INOICE_TYPE_V4", businessNo, payloadObj);

            return null;
        } catch (Exception e) {
            log.error("[fail]autoMakeInoiceTypeV4->businessNo[{}]", businessNo, e);
            //写应用日志
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票自动开具反馈失败，原因：{}，\t\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(janusCoreReceiveMsg));
            // Rethrowing lets the transaction in process roll back and the exception reach the
            // caller of process.
            throw e;
        }
    }
}
