/*
 * Applies a sales bill feedback message to the stored main bill record. Both entry points, one for
 * a raw sealed message and one for an already typed message, funnel into handleReceiveMsg. It
 * takes the first main record, sets its status from the header and merges the remarks. It then
 * saves the record and queues a copy for retryable dispatch. Any exception inside is logged and
 * turned into a failed result instead of being thrown.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;
import com.calnelor.delivery.cloud.tax.sale.salesbill.domain.SalesBillItemMsg;
import com.calnelor.delivery.cloud.tax.sale.salesbill.domain.SalesBillMainMsg;
import com.calnelor.delivery.cloud.tax.sale.salesbill.domain.SalesBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillFeedbackService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillMainService;

import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Marked with the same "billPushv4" key that is later used as the dispatch topic.
 */
@Service
@SealedRecMessage("billPushv4")
public class SalesBillFeedbackServiceImpl implements ISalesBillFeedbackService, SealedRecMessageHandler<SalesBillReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(SalesBillFeedbackServiceImpl.class);

    @Autowired
    private ISellerSalesBillMainService sellerSalesBillMainService;

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    /**
     * Wraps the raw message as a typed one with a SalesBillReceiveMsg payload and returns the
     * handler's result. The header payLoadId serves as the audit key.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "SELLER_SALESBILL_BILLPUSHV4", operateType = AopOperationEnum.OperateType.FEEDBACK,
            businessKey = "#{#p0.headerOther.payLoadId}", keyword = "#{#p0.headerOther.payLoadId}")
    public GlobalResult handleSalesBillV4(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {

        return handleReceiveMsg(JanusCoreReceiveMsg.of(sealedRecMessage, SalesBillReceiveMsg.class));
    }

    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "SELLER_SALESBILL_BILLPUSHV4", operateType = AopOperationEnum.OperateType.FEEDBACK,
            businessKey = "#{#p0.headerOther.payLoadId}", keyword = "#{#p0.headerOther.payLoadId}")
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<SalesBillReceiveMsg> janusCoreReceiveMsg) {

        handleReceiveMsg(janusCoreReceiveMsg);
        // The GlobalResult from handleReceiveMsg is dropped, so callers of process get null
        // whether the update succeeded or failed.
        return null;
    }

    private GlobalResult handleReceiveMsg(JanusCoreReceiveMsg<SalesBillReceiveMsg> janusCoreReceiveMsg) {
        try {
            SalesBillReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
            List<SalesBillMainMsg> mainMaps = payloadObj.getMain();
            // An absent or empty main list is rejected before the header is read or anything is
            // saved.
            if (mainMaps == null || mainMaps.isEmpty()) {
                log.warn("结算单反馈数据解析失败");
                return ViewResult.validateFailed("结算单反馈数据解析失败");
            }
            JanusCoreReceiveMsg.HeaderOther others = janusCoreReceiveMsg.getHeaderOther();

            // Only the first main record is applied, and further entries are ignored. The header
            // code is stored as the status first and stays there unless a branch below overrides
            // it.
            SellerSalesBillMain sellerSalesBillMain = mainMaps.get(0);
            // 处理结果
            sellerSalesBillMain.setProcessStatus(others.getCode());
            // 处理消息
            sellerSalesBillMain.setProcessResult(others.getMessage());

            // The joined remark always starts with the main remark, trimmed and with null turned
            // into empty. For example, no main remark plus item A1 with remark "bad" gives
            // ";A1:bad".
            StringJoiner remarkJoiner = new StringJoiner(";");
            // 主表结算单处理描述
            remarkJoiner.add(StringUtils.trimToEmpty(sellerSalesBillMain.getProcessRemark()));

            List<SalesBillItemMsg> detailsMaps = payloadObj.getItems();
            // Items with a blank remark are skipped. A null item list throws here and ends in the
            // failure branch.
            detailsMaps.stream().filter(detail -> StringUtils.isNotBlank(detail.getProcessRemark())).forEach(detail -> {
                remarkJoiner.add(detail.getSalesbillItemNo() + ":" + detail.getProcessRemark());
            });

            // 先看特殊返回结果, 再看结算单自身状态
            if ("-1".equals(others.getCode())) {
                // With code "-1", status "0" maps to HANDLE_5 and status "1" maps to HANDLE_01.
                // Any other status keeps "-1".
                if ("0".equals(others.getStatus())) {
                    sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_5.getCode());
                } else if ("1".equals(others.getStatus())) {
                    sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_01.getCode());
                }
            } else {
                // Any other code, including null, lands here: status "0" gives HANDLE_4 and status
                // "1" gives HANDLE_1. Otherwise the raw code stays, so code "200" with status "2"
                // stores "200".
                if ("0".equals(others.getStatus())) {
                    sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_4.getCode());
                } else if ("1".equals(others.getStatus())) {
                    sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_1.getCode());
                }
            }
            // 合并主表,明细表备注
            sellerSalesBillMain.setProcessRemark(remarkJoiner.toString());
            sellerSalesBillMain.setUpdateDate(new Date());

            // The boolean returned by the update is not checked. Dispatch and the success result
            // follow even when it returns false. The dispatch key comes from String.format, so a
            // null bill number becomes "null".
            sellerSalesBillMainService.updateSalesBillResult(sellerSalesBillMain);
            // 结算单反馈处理完成,进行数据分发
            iRetryableDispatcher.doDispatchAfterCommitAsync("billPushv4", String.format("%s", sellerSalesBillMain.getSalesbillNo()),
                    BeanUtils.copy(sellerSalesBillMain, SellerSalesBillMainEntity.class));

            log.info("===> 保存业务单反馈成功, result ={} ", JsonUtils.toJson(sellerSalesBillMain));
            return ViewResult.success("保存业务单反馈成功");
        } catch (Exception e) {
            log.error("保存业务单反馈失败", e);
            // Logs the exception and the whole incoming message as JSON, then returns a failed
            // result instead of rethrowing.
            log.info("===> 保存业务单反馈失败，原因：{}，	\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(janusCoreReceiveMsg));
            return ViewResult.failed("保存业务单反馈失败");
        }
    }

}
