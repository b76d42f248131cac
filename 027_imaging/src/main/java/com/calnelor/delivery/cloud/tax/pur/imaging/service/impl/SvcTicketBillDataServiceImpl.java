/*
 * Persists imaging bill messages, which arrive in numbered batches and pages, with two
 * transactional entry points that run in sequence. handleBillPage first checks the batch and page
 * against stored page records. It rejects stale batches and repeats sent within three minutes,
 * publishes clean events for older tickets and sets the renew flag before saving the page.
 * handleBillInfo then saves the bill header and its URLs, records a keyword trace and sends it
 * asynchronously after commit. It also routes each invoice to the handler registered for its
 * ticket code, wrapping the work in before, save and after events.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.fasterxml.jackson.databind.util.ClassUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryOptKeyTraceService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.BillMainMsgAfterEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.BillMainMsgBeforeEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.BillMainMsgSaveEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.properties.ImageSynProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillDataService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillPageService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCodeHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcTicketBillDataServiceImpl implements ISvcTicketBillDataService {

    private static final Logger log = LoggerFactory.getLogger(SvcTicketBillDataServiceImpl.class);

    @Autowired
    private ImageSynProperties imageSynProperties;

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    @Autowired
    private ISvcTicketUrlService iSvcTicketUrlService;

    /**
     * The service's own bean, injected so that handleBillInfo reaches handleOptKeyTrace and
     * handleInvoiceInfo through the Spring bean rather than through this, letting any proxy advice
     * on them apply.
     */
    @Autowired
    private ISvcTicketBillDataService iSvcTicketBillDataService;

    @Autowired
    private ISvcTicketBillMainService iSvcTicketBillMainService;

    @Autowired
    private ISvcTicketBillPageService iSvcTicketBillPageService;

    /**
     * Every ISvcTicketCodeHandler bean in the context; handleInvoiceInfo indexes them by ticket
     * code on each call.
     */
    @Autowired
    private List<ISvcTicketCodeHandler> iSvcTicketCodeHandlers;

    @Autowired
    private AuxiliaryOptKeyTraceService auxiliaryOptKeyTraceService;

    /**
     * Decides whether a page is accepted and whether it is a renew (rebuild) before saving it.
     * Rejections return validateFailed without saving. Accepted pages reach saveBillPage with
     * renew already settled, so this must run before handleBillInfo for the same page.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "BILL_DATA", operateType = AopOpOperateType.DISPATCH1, businessKey = "#{#p0.billCode}"
            , keyword = "#{'单据状态:'+#p0.billStatus+',批次号:'+#p0.batchNo+',页:'+#p0.pageNo+'/'+#p0.totalPage}")
    public AjaxResult handleBillPage(ImagingDataParam imagingDataParam) {

        final int pageNo = imagingDataParam.getPageNo();
        final long newBatchNo = imagingDataParam.getBatchNo();
        final String billCode = imagingDataParam.getBillCode();
        final int billStatus = imagingDataParam.getBillStatus();

        log.debug("imaging bill page processing[{}] => {}", billCode, imagingDataParam);

        /**
         * 加载已存数据page
         */
        final List<TicketBillPageEntity> infoPages = iSvcTicketBillPageService.findByBillCode(billCode);
        // No stored page for this bill means it is arriving for the first time, so renew is set
        // and the bill status check below is skipped.
        if (infoPages.isEmpty()) {
            /**
             * 不存在任何mqPage，则为第一次生成单据，可作为新建或更新
             */
            imagingDataParam.setRenew(true);
        } else {

            /**
             * 存在历史批次mqPage，判断是否已存在最新批次mqPage
             */
            OptionalLong maxBatchNo = infoPages.stream()
                    .mapToLong(TicketBillPageEntity::getBatchNo).max();

            // Stale batches are dropped. With stored batches 7 and 9, batch 8 is rejected, while 9
            // or 10 passes. The list is non-empty in this branch, so getAsLong always has a value.
            if (newBatchNo < maxBatchNo.getAsLong()) {
                log.debug("单据[{}]当前批次号[{}]较旧丢弃处理,已存在的批次号为{}", billCode, newBatchNo, maxBatchNo.getAsLong());
                return ViewResult.validateFailed("当前批次号[" + newBatchNo + "]较旧丢弃处理,已存在的批次号为" + maxBatchNo.getAsLong());
            }

            /**
             * 清理【所有历史批次】touch事件
             */
            TicketCleanEvent historyTicketCleanEvent = new TicketCleanEvent(billCode);
            // The tuple carries false with only the new batch number, while the current-page clean
            // below uses true with batch and page. TicketCleanEvent's listener decides which
            // stored tickets each selects.
            historyTicketCleanEvent.setBatchNoTuples(
                    new TicketCleanEvent.CleanTuple<>(false, new Long[]{newBatchNo}));
            log.debug("imaging clearing history ticket => {}", billCode);
            // Published before any check on the current page, so this clean event goes out even if
            // the page is then rejected as a recent repeat.
            SpringUtils.publishEvent(historyTicketCleanEvent);

            /**
             * 判断是否存在当前批次号的当前页数据
             */
            List<TicketBillPageEntity> pageList = infoPages.stream()
                    .filter(bp -> pageNo == bp.getPageNo() && newBatchNo == bp.getBatchNo())
                    .collect(Collectors.toList());

            // Only records matching both page number and batch count. The same page number under
            // an older batch is treated as new.
            if (pageList.isEmpty()) {
                /**
                 * 不存在当前页数据，此页可作为新建单据处理
                 */
                imagingDataParam.setRenew(true);
            } else {
                /**
                 * 存在当前批次号相同的页数据，判断是否为最近3分钟内发送的
                 */
                if (pageList.stream().anyMatch(page -> Duration.between(
                        page.getCreateTime(), LocalDateTime.now()).toMinutes() < 3)) {
                    log.debug("单据[{}]当前批次号[{}]较旧丢弃处理,已存在的批次号为{}", billCode, newBatchNo, maxBatchNo);
                    return ViewResult.validateFailed("当前页已存在，请3分钟后重试");
                }
                /**
                 * 清理【当前页批次】touch事件
                 */
                TicketCleanEvent currentPageTicketCleanEvent = new TicketCleanEvent(billCode);
                // Both tuples use true, so this clean event is narrowed to the repeated page's
                // batch and page number.
                currentPageTicketCleanEvent.setBatchNoTuples(
                        new TicketCleanEvent.CleanTuple<>(true, new Long[]{newBatchNo}));
                currentPageTicketCleanEvent.setPageNoTuples(
                        new TicketCleanEvent.CleanTuple<>(true, new Integer[]{pageNo}));
                log.debug("imaging clearing current page ticket => {},batchNo=>{},pageNo=>{}", billCode, newBatchNo, pageNo);
                SpringUtils.publishEvent(currentPageTicketCleanEvent);
            }
        }

        // Reached only when a page of the same batch and number already exists. Renew then depends
        // on the configured statuses: with none configured every status renews. With {3, 5},
        // status 5 renews and status 2 does not.
        if (!imagingDataParam.isRenew()) {
            /**
             * 命中重建状态的单据重建
             */
            int[] renewStatus = imageSynProperties.getRenewStatus();
            imagingDataParam.setRenew(renewStatus == null ||
                    renewStatus.length == 0 || Arrays.stream(renewStatus).anyMatch(s -> billStatus == s));
        }

        log.debug("imaging bill page finished[{}] => {}", billCode, imagingDataParam);
        return iSvcTicketBillPageService.saveBillPage(imagingDataParam);
    }

    @Override
    public OptKeyTrace handleOptKeyTrace(ImagingBillDataMsg billDataMsg) {
        // The raw bill info map is stored under the tag IMG_BILL_SAVE, and the returned value is
        // wrapped as the trace later dispatched after commit.
        Map<String, Object> billInfo = billDataMsg.getBillInfo();
        return new OptKeyTrace(
                auxiliaryOptKeyTraceService.saveEntityExtra(billInfo, "IMG_BILL_SAVE")
        );
    }

    /**
     * Builds a code-to-handler map from all handlers, then turns each invoice into an entity for
     * its handler. It collects entities and URLs, then writes them in one pass per code.
     */
    @Override
    public void handleInvoiceInfo(ImagingDataParam imagingDataParam, TicketBillMainEntity ticketBillMainEntity, List<ImagingBillDataMsg.InvoiceInfo> invoiceInfo) {
        String billCode = imagingDataParam.getBillCode();
        /**
         * 创建实体容器Map
         * 按发票代码分类全部子类handler
         */
        Map<String, List<Serializable>> entities = Maps.newHashMap();
        Map<String, ISvcTicketInvokeHandler<Serializable>> handlers = Maps.newHashMap();
        // A handler may cover several ticket codes. If two handlers claim the same code, the later
        // one replaces both the handler and its fresh entity list.
        iSvcTicketCodeHandlers.forEach(
                h -> h.getTicketCode().stream().map(TicketCodeConst::getCode)
                        .forEach(code -> {
                            handlers.put(code, (ISvcTicketInvokeHandler<Serializable>) h);
                            entities.put(code, ((ISvcTicketInvokeHandler<Serializable>) h).newArrayList());
                        }));

        log.debug("imaging invoice info processing[{}] => {}", billCode, imagingDataParam);
        log.debug("imaging invoice info processing[{}] => {}", entities, handlers);

        List<ImagingUrl> dumpUrls = Lists.newArrayList();

        log.debug("invoice info starting process -> [{}]:{}", billCode, invoiceInfo.size());

        // Numbering restarts at 1 on each call and follows list order, so orderNum is the
        // invoice's position within this page.
        AtomicInteger counter = new AtomicInteger(0);
        for (ImagingBillDataMsg.InvoiceInfo rec : invoiceInfo) {

            // invoiceMain is changed in place. Its id is dropped so it never reaches diffByMap,
            // and the bill code, order, batch and page from this call are stamped on.
            Map<String, Object> invoiceMain = rec.getInvoiceMain();
            Object invoiceType = invoiceMain.get("invoiceType");
            String ticketCode = (String) invoiceMain.get("ticketCode");
            Serializable invoiceId = (Serializable) invoiceMain.get("invoiceId");
            invoiceMain.remove("id");
            invoiceMain.put("billCode", billCode);
            invoiceMain.put("orderNum", counter.incrementAndGet());
            invoiceMain.put("batchNo", imagingDataParam.getBatchNo());
            invoiceMain.put("pageNo", imagingDataParam.getPageNo());

            if (log.isDebugEnabled()) {
                log.trace("processing invoice info -> {}[{}] {}", ticketCode, invoiceType, JsonUtils.toJson(invoiceMain));
            }

            /**
             * 处理当前票据url
             */
            iSvcTicketUrlService.wrapUrls(imagingDataParam, invoiceMain).ifPresent(dumpUrls::add);

            if (handlers.containsKey(ticketCode)) {
                ISvcTicketInvokeHandler<Serializable> iSvcTicketHandler = handlers.get(ticketCode);
                // ticketCode has served for routing and is removed so it is not diffed into the
                // entity.
                invoiceMain.remove("ticketCode");

                // On renew no stored entity is looked up and a fresh instance is always built.
                // Otherwise the entity stored for this bill and invoiceId is reused, falling back
                // to a new instance when none is found.
                Optional<Serializable> optionalEntity = imagingDataParam.isRenew() ? Optional.empty() : iSvcTicketHandler
                        .getByBillCodeAndInvoiceId(billCode, invoiceId);
                Serializable mainEntity = optionalEntity.orElse(
                        ClassUtil.createInstance(iSvcTicketHandler.getMainEntityClass(), true));

                /**
                 * 对比存在变化后区分操作
                 */
                EntityDomainExtra mEntityExtra = new EntityDomainExtra(mainEntity).diffByMap(invoiceMain);
                // Handlers that declare a detail class also receive the invoice's detail records;
                // the others see only the main diff. An empty result adds nothing to the batch.
                Optional<Class<?>> detailEntityClass = iSvcTicketHandler.getDetailEntityClass();
                if (detailEntityClass.isPresent()) {
                    iSvcTicketHandler.handleEntityExtra(imagingDataParam, mEntityExtra, rec.getInvoiceDetail())
                            .ifPresent(e -> entities.get(ticketCode).add(e));
                } else {
                    iSvcTicketHandler.handleEntityExtra(mEntityExtra).ifPresent(e -> entities.get(ticketCode).add(e));
                }
            } else {
                log.warn("processing invoice info ticketCode invalid -> {}", ticketCode);
            }
        }

        // Every registered code is saved, including codes whose list stayed empty on this page.
        entities.forEach((code, rows) -> handlers.get(code).saveOrUpdate(imagingDataParam, rows));

        iSvcTicketUrlService.saveUrls(dumpUrls);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "BILL_DATA", operateType = AopOpOperateType.DISPATCH2, businessKey = "#{#p0.billCode}"
            , keyword = "#{'单据状态:'+#p0.billStatus+',批次号:'+#p0.batchNo+',页:'+#p0.pageNo+'/'+#p0.totalPage+',重建:'+#p0.renew}")
    public ViewResult<TicketBillMainEntity> handleBillInfo(ImagingDataParam imagingDataParam, ImagingBillDataMsg imagingBillDataMsg) {
        // Saves the bill header and runs the rest of the pipeline within one transaction,
        // publishing before, save and after events around it.
        final String billCode = imagingDataParam.getBillCode();

        SpringUtils.publishEvent(new BillMainMsgBeforeEvent(imagingDataParam, imagingBillDataMsg));

        log.debug("imaging bill info processing[{}] => {}", billCode, imagingDataParam);
        /**
         * 处理票据信息及票据url
         */
        Map<String, Object> billInfoMap = imagingBillDataMsg.getBillInfo();
        // The bill code from the parameter overwrites any value in the message before URLs are
        // wrapped and the header is saved.
        billInfoMap.put("billCode", imagingDataParam.getBillCode());
        Optional<ImagingUrl> imagingUrlDumpOpt = iSvcTicketUrlService.wrapUrls(imagingDataParam, billInfoMap);
        // The save event below carries this result whether or not it succeeded.
        ViewResult<TicketBillMainEntity> billMainViewResult = iSvcTicketBillMainService.saveOrUpdateBill(billInfoMap);

        /**
         * 通知保存事件：不保证一定成功
         */
        SpringUtils.publishEvent(new BillMainMsgSaveEvent(imagingDataParam, imagingBillDataMsg, billMainViewResult));

        // URLs are written only when the header saved and this is page 1, so later pages of the
        // same bill do not write the header URLs.
        if (billMainViewResult.isOk()) {
            if (1 == imagingDataParam.getPageNo()) {
                /**
                 * 只有首页保存提交
                 */
                imagingUrlDumpOpt.ifPresent(iSvcTicketUrlService::saveUrls);
            }
        }


        // The trace is built now but dispatched under the key image.syncBillTicket only after
        // commit, so a rollback leaves it unsent. Invoice handling then runs without checking isOk
        // and receives whatever data the header result holds.
        OptKeyTrace optKeyTrace = iSvcTicketBillDataService.handleOptKeyTrace(imagingBillDataMsg);

        /**
         * 回写关键词
         */
        iRetryableDispatcher.doDispatchAfterCommitAsync("image.syncBillTicket", billCode, new Object[]{optKeyTrace});

        /**
         * 处理发票明细
         */
        iSvcTicketBillDataService.handleInvoiceInfo(imagingDataParam, billMainViewResult.getData(), imagingBillDataMsg.getInvoiceInfo());


        /**
         * 通知处理完成事件
         */
        SpringUtils.publishEvent(new BillMainMsgAfterEvent(imagingDataParam, imagingBillDataMsg));

        // Returned after the after-event, so listeners of BillMainMsgAfterEvent run within the
        // same transaction before the caller sees the result.
        return billMainViewResult;
    }

}
