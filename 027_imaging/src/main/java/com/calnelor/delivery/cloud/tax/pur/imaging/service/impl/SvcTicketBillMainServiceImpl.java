/*
 * Keeps the bill main records. It looks them up by bill code or through the bill codes of matching
 * invoice-main rows, inserts or updates them from a field map, changes their status, dispatches
 * their structured data and removes bills in bulk. updateStatus runs in a transaction, writes the
 * mapped status code with the handling fields, and then hands an ImageStatusEvent to
 * springTxCallEventPublisher. batchRemove publishes a TicketCleanEvent for each bill code, then
 * deletes that bill's trace, retry-queue and operate-record rows. doTicketClean here deletes the
 * main row only for clean events that have no batch or page scope.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopOperateRecordService;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;
import com.calnelor.delivery.cloud.gen.commons.service.IOptKeyTraceService;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.ImageStatusConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.ImageStatusEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.TicketStructDataDispatcher;
import com.calnelor.delivery.cloud.transaction.SpringTxCallEventPublisher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcTicketBillMainServiceImpl implements ISvcTicketBillMainService, ISvcTicketCleaner {
    private static final Logger log = LoggerFactory.getLogger(SvcTicketBillMainServiceImpl.class);

    @Autowired
    private IOptKeyTraceService iOptKeyTraceService;

    @Autowired
    private IAopRetryableQueueService iAopRetryableQueueService;

    @Autowired
    private IAopOperateRecordService iAopOperateRecordService;

    @Autowired
    private ITicketBillMainService iTicketBillMainService;

    @Autowired
    private SpringTxCallEventPublisher springTxCallEventPublisher;

    @Autowired
    private ISvcTicketInvoiceMainService iSvcTicketInvoiceMainService;

    @Autowired
    private TicketStructDataDispatcher ticketStructDataDispatcher;

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        final String billCode = ticketCleanEvent.getBillCode();
        // 有批次号时不删除单据主信息
        if (ticketCleanEvent.getBatchNoTuples() == null && ticketCleanEvent.getPageNoTuples() == null) {
            iTicketBillMainService.lambdaUpdate()
                    .eq(TicketBillMainEntity::getBillCode, billCode)
                    .remove();
        }
    }

    /**
     * 查找小票中的单据main entity列表
     *
     * @param invoiceMain
     * @return
     */
    @Override
    public List<TicketBillMainEntity> findByInvoiceCodeAndInvoiceNo(TicketInvoiceMainEntity invoiceMain) {
        return findAllByInvoiceCodeAndInvoiceNo(invoiceMain)
                .stream()
                .filter(billInfo -> ImageStatusConst.FINISHED.getCode().equals(billInfo.getBillStatus()))
                .collect(Collectors.toList());
    }

    @Override
    public List<TicketBillMainEntity> findAllByInvoiceCodeAndInvoiceNo(TicketInvoiceMainEntity invoiceMain) {
        Set<String> billCodeSets = iSvcTicketInvoiceMainService.findByNoAndCode(invoiceMain)
                .stream()
                .map(TicketInvoiceMainEntity::getBillCode)
                .collect(Collectors.toSet());
        if (billCodeSets.isEmpty()) {
            return Collections.emptyList();
        }
        return iTicketBillMainService.lambdaQuery()
                .in(TicketBillMainEntity::getBillCode, billCodeSets)
                .list();
    }

    @Override
    public Optional<TicketBillMainEntity> findByBillCode(String billCode) {
        return iTicketBillMainService.lambdaQuery().eq(TicketBillMainEntity::getBillCode, billCode).oneOpt();
    }

    @Override
    public ViewResult<TicketBillMainEntity> saveOrUpdateBill(Map<String, Object> billInfoMap) {
        ViewResult<TicketBillMainEntity> ajaxResult = updateBillMain(billInfoMap);
        if (ajaxResult.isOk()) {
            return ajaxResult;
        }
        try {
            EntityDomainExtra entityDomainExtra = new EntityDomainExtra(TicketBillMainEntity.class);
            if (!billInfoMap.containsKey("billStatus")) {
                billInfoMap.put("billStatus", ImageStatusConst.PENDING.getCode());
            }
            TicketBillMainEntity billMainEntity = (TicketBillMainEntity) entityDomainExtra.toEntityObjByMap(billInfoMap);
            boolean bool = iTicketBillMainService.save(billMainEntity);
            ajaxResult = ViewResult.of(bool, "单据主数据新增成功", "单据主数据新增失败").data(billMainEntity);
        }catch (DuplicateKeyException e) {
            ajaxResult = updateBillMain(billInfoMap);
        }
        return ajaxResult;
    }

    /**
     * Loads the row by billCode, overlays the map onto it through EntityDomainExtra and saves it
     * by id. With no existing row the result is failed and its data is null.
     */
    private ViewResult<TicketBillMainEntity> updateBillMain(Map<String, Object> billInfoMap) {
        boolean bool = false;
        TicketBillMainEntity billMainEntity = null;

        String billCode = MapUtils.getString(billInfoMap, "billCode");
        Optional<TicketBillMainEntity> billMainEntityOpt = findByBillCode(billCode);
        if (billMainEntityOpt.isPresent()) {
            EntityDomainExtra entityDomainExtra = new EntityDomainExtra(billMainEntityOpt.get());
            billMainEntity = (TicketBillMainEntity) entityDomainExtra.toEntityObjByMap(billInfoMap);
            bool = iTicketBillMainService.updateById(billMainEntity);
        }
        return ViewResult.of(bool, "单据主数据更新成功", "单据主数据更新失败").data(billMainEntity);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(
            businessTypeCode = "BILL_STATUS",
            operateType = AopOpOperateType.PERSIST,
            businessKey = "#{#p0.billCode}",
            keyword = "#{'状态: '+#p0.status + ', 退回类型: ' + #p0.handleType}")
    public AjaxResult updateStatus(ImagingStatusUpdate imagingStatusUpdate) {
        String billCode = imagingStatusUpdate.getBillCode();

        Optional<TicketBillMainEntity> billMainEntityOpt = iTicketBillMainService.lambdaQuery()
                .eq(TicketBillMainEntity::getBillCode, billCode).oneOpt();
        String billStatus = imagingStatusUpdate.getStatus();
        Integer handleType = imagingStatusUpdate.getHandleType();
        if (!billMainEntityOpt.isPresent()) {
            log.debug("imaging bill update status not found - {}", billCode);
            return ViewResult.failed("单据不存在状态无法更新");
        }
        log.debug("update bill status -> [{}]{},{}", billCode, billStatus, handleType);
        // Each pair is "source:target" with one digit each, and the target is the character two
        // places after the match. For status "2", indexOf("2:") is 8 and substring(10, 11) gives
        // "1"; for "0" the result is "3". A value with no pair, such as "4", is rejected below.
        String statusMapping = "0:3,1:4,2:1,3:5";
        // 按 "源状态:" 定位映射项
        int statusIndex = statusMapping.indexOf(billStatus + ":");
        if (statusIndex == -1) {
            return ViewResult.failed("单据状态值【" + billStatus + "】无效");
        }
        TicketBillMainEntity billMainEntity = billMainEntityOpt.get();

        // The request is overlaid on the loaded entity, but the update below writes only its
        // extraData. The overlaid entity is what goes back as the result data.
        EntityDomainExtra entityDomainExtra = new EntityDomainExtra(billMainEntity);
        billMainEntity = (TicketBillMainEntity) entityDomainExtra.toEntityObjByObj(imagingStatusUpdate);
        // Updates by bill code rather than by id, setting handle type, handle remark, the mapped
        // status and extra data. bool carries the update's outcome.
        boolean bool = iTicketBillMainService.lambdaUpdate()
                .set(TicketBillMainEntity::getHandleType, handleType)
                .set(TicketBillMainEntity::getHandleRemark, imagingStatusUpdate.getHandleRemark())
                .set(TicketBillMainEntity::getBillStatus, statusMapping.substring(statusIndex + 2, statusIndex + 3))
                .set(TicketBillMainEntity::getExtraData, billMainEntity.getExtraData())
                .eq(TicketBillMainEntity::getBillCode, billCode)
                .update();
        // spring event publisher
        // 注册更新单据状态事件发送
        ImageStatusEvent imageStatusEvent = new ImageStatusEvent(imagingStatusUpdate);
        if (log.isDebugEnabled()) {
            log.debug("publish event for imaging status update {} - {}", billCode, JsonUtils.toJson(imagingStatusUpdate));
        }
        // The publish is passed to springTxCallEventPublisher with SpringUtils::publishEvent as
        // the callback, instead of being called inline as batchRemove does.
        springTxCallEventPublisher.callAfterCompleteAsync(SpringUtils::publishEvent, imageStatusEvent);
        return ViewResult.of(bool).data(billMainEntity);
    }

    @Override
    public AjaxResult doDispatch(String... billCodes) {
        List<String> errors = new ArrayList<>();
        for (String billCode : billCodes) {
            ticketStructDataDispatcher.doDispatch(billCode).ifPresent(errors::add);
        }
        return errors.isEmpty() ? ViewResult.success() : ViewResult.failed().data(errors);
    }

    @Override
    public AjaxResult batchRemove(String... billCodes) {
        TicketCleanEvent ticketCleanEvent = new TicketCleanEvent();
        for (String billCode : billCodes) {
            // 清理数据
            ticketCleanEvent.setBillCode(billCode);
            if (log.isDebugEnabled()) {
                log.debug("publish event for ticket clean {} - {}", billCode, JsonUtils.toJson(ticketCleanEvent));
            }
            SpringUtils.publishEvent(ticketCleanEvent);
            // clean data complete ..
            // 清理对应的操作记录
            iOptKeyTraceService.remove(Wrappers.lambdaQuery(OptKeyTraceEntity.class)
                    .eq(OptKeyTraceEntity::getOpt, "IMG_BILL_SAVE")
                    .eq(OptKeyTraceEntity::getKey, billCode));
            iAopRetryableQueueService.remove(Wrappers.lambdaQuery(AopRetryableQueueEntity.class)
                    .eq(AopRetryableQueueEntity::getKeyword, billCode));
            iAopOperateRecordService.remove(Wrappers.lambdaQuery(AopOperateRecordEntity.class)
                    .eq(AopOperateRecordEntity::getBusinessKey, billCode));
        }
        return ViewResult.success();
    }
}
