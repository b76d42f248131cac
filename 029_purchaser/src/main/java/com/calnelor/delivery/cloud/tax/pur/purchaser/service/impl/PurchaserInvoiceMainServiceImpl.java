/*
 * Besides the inherited CRUD on the invoice main table, this class replays an earlier invoice
 * push. invoiceRePush finds the logged operation records for one invoice and takes the newest. It
 * rebuilds the received message from that record's stored arguments and sends the payload back
 * through PurchaserInvoiceProcessor on the queue the caller names. The lookup and the replay share
 * one transaction.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.domain.SealedRecMessage;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.service.IBusinessOperateService;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.service.impl.PurchaserInvoiceProcessor;
import com.calnelor.delivery.cloud.tax.pur.purchaser.mapper.PurchaserInvoiceMainMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 类描述... 采购发票主表服务实现类
 */
@Service
public class PurchaserInvoiceMainServiceImpl
        extends ServiceImpl<PurchaserInvoiceMainMapper, PurchaserInvoiceMain>
        implements IPurchaserInvoiceMainService {
    /**
     * Source of the logged operation records whose stored arguments are replayed.
     */
    @Autowired
    private IBusinessOperateService businessOperateService;

    @Autowired
    private PurchaserInvoiceProcessor purchaserInvoiceProcessor;

    /**
     * 发票重新下发
     *
     * @param params 重新下发请求参数
     * @return ViewResult
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ViewResult invoiceRePush(Map<String, String> params) {
        // The key takes the invoiceNo-invoiceCode form used by the logging annotations, so invoice
        // 123 with code 456 looks for 123-456. A missing map entry becomes the text null in the
        // key. Only FEEDBACK-typed records of the given business type match. params must not be
        // null, because of params.get.
        List<BusinessOperate> businessOperates = businessOperateService.list(new LambdaQueryWrapper<BusinessOperate>()
                .eq(BusinessOperate::getBusinessKey, MapUtils.getString(params, "invoiceNo")
                        + "-" + MapUtils.getString(params, "invoiceCode"))
                .eq(BusinessOperate::getBusinessType, params.get("businessType"))
                .eq(BusinessOperate::getOperateType, AopOperationEnum.OperateType.FEEDBACK.getType())
                .orderByDesc(BusinessOperate::getId));
        // Records are sorted by descending id, so index 0 is the most recently logged call. Its
        // stored arguments, the received message as the one argument of the dispatcher, are
        // replayed with their payload as the invoice of a successful push.
        if (CollectionUtils.isNotEmpty(businessOperates)) {
            // The stored text must parse as a SealedRecMessage array with at least one element; an
            // empty array makes the index throw.
            SealedRecMessage sealedRecMessage =
                    JsonUtils.fromJson(businessOperates.get(0).getArguments(), SealedRecMessage[].class)[0];
            PurchaserInvoiceParam purchaserInvoiceParam = new PurchaserInvoiceParam(1, "",
                    JanusCoreReceiveMsg.of(sealedRecMessage, PurchaserInvoiceReceiveMsg.class).getPayload());
            // The queue name comes from the request, so the caller chooses what the processor
            // receives; a missing queueName passes null.
            return purchaserInvoiceProcessor.process(purchaserInvoiceParam, MapUtils.getString(params, "queueName"));
        }
        // With no matching record the method returns a failed result rather than throwing, and
        // nothing is written.
        return ViewResult.failed("未找到该发票下发记录！");
    }
}
