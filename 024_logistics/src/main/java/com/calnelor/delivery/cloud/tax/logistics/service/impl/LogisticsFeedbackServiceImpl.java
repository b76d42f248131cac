/*
 * Receives send_logistics_information messages through either handleLogistics or the process
 * callback. Both run handleReceiveMsg inside a transaction. That method upserts the header by
 * waybill number, replaces its goods lines with the message's lines, logs the saved result, and
 * then dispatches the header with its lines. Failures are logged and rethrown, so the writes roll
 * back.
 */
package com.calnelor.delivery.cloud.tax.logistics.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.core.remote.domain.logistics.LogisticsDetailsBase;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.logistics.doman.LogisticsReceiveMsg;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsMain;
import com.calnelor.delivery.cloud.tax.logistics.mapper.LogisticsDetailsMapper;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsFeedbackService;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsMainService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 物流信息下发接口实现
 */
@Service
@SealedRecMessage("send_logistics_information")
public class LogisticsFeedbackServiceImpl implements LogisticsFeedbackService, SealedRecMessageHandler<LogisticsReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(LogisticsFeedbackServiceImpl.class);

    @Autowired
    private IDataDispatchService iDataDispatchService;

    @Autowired
    private LogisticsMainService invoiceLogisticsMainService;

    @Autowired
    private LogisticsDetailsMapper invoiceLogisticsDetailsMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult handleLogistics(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        // Wraps the core sealed message as a JanusCoreReceiveMsg typed on LogisticsReceiveMsg, so
        // both entry points share handleReceiveMsg.
        return handleReceiveMsg(JanusCoreReceiveMsg.of(sealedRecMessage ,LogisticsReceiveMsg.class));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult process(JanusCoreReceiveMsg<LogisticsReceiveMsg> janusCoreReceiveMsg) {
        // The result of handleReceiveMsg is discarded here, including a validation failure. This
        // callback always returns null, so only an exception reaches its caller.
        handleReceiveMsg(janusCoreReceiveMsg);
        return null;
    }

    private GlobalResult handleReceiveMsg(JanusCoreReceiveMsg<LogisticsReceiveMsg> janusCoreReceiveMsg) {

        LogisticsReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();

        try {
            // A message without a waybill number cannot be matched to a stored header, so it is
            // rejected before any write.
            if (payloadObj == null || StringUtils.isBlank(payloadObj.getWaybillNo())) {
                log.warn("流信息回写数据解析失败，回写信息为空");
                return ViewResult.validateFailed("流信息回写数据解析失败，回写信息为空");
            }

            LogisticsMain main = BeanUtils.copy(payloadObj, LogisticsMain.class);
            // Reusing the stored id makes saveOrUpdate update the existing header instead of
            // inserting a second one for the same waybill. With no match, saveOrUpdate decides
            // from whatever id main already carries.
            LogisticsMain _main = invoiceLogisticsMainService.findByWaybillNo(payloadObj.getWaybillNo());
            if (_main != null) {
                main.setId(_main.getId());
            }
            invoiceLogisticsMainService.saveOrUpdate(main);

            // Relies on main having an id by this point. The old lines are deleted first so the
            // message's lines replace them instead of adding to them; for example, a resend with
            // two lines leaves exactly two.
            QueryWrapper detatilQuery = (QueryWrapper) new QueryWrapper().eq("main_id", main.getId());
            invoiceLogisticsDetailsMapper.delete(detatilQuery);
            // goodsVos supplies both the stored rows and the details attached to main for
            // dispatch. Each row is linked to the header before it is inserted.
            List<LogisticsDetails> details = BeanUtils.copyList(payloadObj.getGoodsVos(), LogisticsDetailsBase.class, LogisticsDetails.class);
            details.forEach(item -> {
                item.setMainId(main.getId());
                invoiceLogisticsDetailsMapper.insert(item);
            });
            main.setDetails(details);


            log.info(DBMarkerUtils.DBM_LOGISTICS_INFORMATION,
                    "===> 物流信息下发数据保存成功，content={}", JsonUtils.toJson(main));

            // Dispatch runs only after the header and lines are written, keyed by the waybill
            // number as a string.
            iDataDispatchService.doDispatch("send_logistics_information", String.format("%s", main.getWaybillNo()), new Object[]{main});

            return null;
        } catch (Exception e) {
            log.error("[fail]send_logistics_information->WaybillNo[{}]", payloadObj.getWaybillNo(), e);

            log.info(DBMarkerUtils.DBM_LOGISTICS_INFORMATION,
                    "===> 物流信息下发数据保存失败，原因：{}，\t\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(janusCoreReceiveMsg));

            // Rethrowing lets the calling entry point's Transactional rollback undo the header and
            // line writes.
            throw e;
        }

    }

}
