/*
 * Receives paged imaging bill messages and stores them in two stages. handleBillTicketReceiveMsg
 * validates the message and loads the BillInfo for the bill code, or builds a new one. Through
 * handleBillPage it then rejects a push whose batch number is older than a stored one, deletes
 * data of older batches and records the current page. On success it hands the message, BillInfo
 * and saved BillPage to hanldeBillData through the injected service proxy. That method upserts the
 * BillInfo, dispatches the page and saves the page's invoices, invoice details, sale lists and
 * attachments. All cleanHistoryBill overloads delete from the same four tables through one column
 * map.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillSaleList;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillTicketAttach;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillPageService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillSaleListService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketAttachService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketService;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.groovy.util.Maps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 影像同步单证服务接口实现类
 */
@Service
public class BillTicketServiceImpl implements IBillTicketService {

    private static final Logger log = LoggerFactory.getLogger(BillTicketServiceImpl.class);

    @Autowired
    private IDataDispatchService iDataDispatchService;

    @Autowired
    private IBillInfoService iBillInfoService;

    @Autowired
    private IBillPageService iBillPageService;

    @Autowired
    private IBillInvoiceDetailsService iBillInvoiceDetailsService;

    @Autowired
    private IBillInvoiceMainService iBillInvoiceMainService;

    @Autowired
    private IBillSaleListService iBillSaleListService;

    @Autowired
    private IBillTicketAttachService iBillTicketAttachService;

    @Autowired
    private TransactionEventPublisher transactionEventPublisher;

    @Autowired
    private IBillTicketService iBillTicketService;

    /**
     * First stage: the audit key is the bill code, and the keyword records push time as the batch
     * number plus page and total pages. Either failure is returned as validateFailed with the
     * inner message, and success is returned before the deferred second stage has run.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "BILL_DATA", operateType = AopOperationEnum.OperateType.DISPATCH1, businessKey = "#{#p0.billInfo?.billCode}", keyword = "#{'批次号:'+#p0.pushTime+',页:'+#p0.pageNo+'/'+#p0.totalPage}")
    public ViewResult<String> handleBillTicketReceiveMsg(ImagingBillReceiveMsg billTicketReceiveMsg) {
        //校验参数是否合法
        ViewResult<BillInfo> viewResult = validateArguments(billTicketReceiveMsg);
        if (viewResult.isOk()) {
            BillInfo oldBillInfo = viewResult.getData();
            //处理分页对象，丢弃较旧批次，清理更早批次后保存当前分页
            ViewResult<BillPage> billPageResult = handleBillPage(billTicketReceiveMsg, oldBillInfo);
            if (billPageResult.isOk()) {
                BillPage billPage = billPageResult.getData();
                String billCode = billPage.getBillCode();
                log.debug("影像同步单证[{}]分页数据：{}", billCode, JsonUtils.toJson(billPage));
                //事务提交后在新事务中保存单据信息和明细
                transactionEventPublisher.callAfterCommitNewTx(() -> iBillTicketService.hanldeBillData(billTicketReceiveMsg,
                        oldBillInfo,
                        billPage));
                return ViewResult.success();
            } else {
                return ViewResult.validateFailed(billPageResult.getMessage());
            }
        } else {
            return ViewResult.validateFailed(viewResult.getMessage());
        }
    }

    /**
     * Push time serves as the batch number and must be positive, as must page number and page
     * size, while total pages may be zero. On success it returns the stored BillInfo or a new
     * unsaved one holding only the bill code, whose id is therefore null.
     */
    private ViewResult<BillInfo> validateArguments(ImagingBillReceiveMsg billTicketReceiveMsg) {
        if (Objects.isNull(billTicketReceiveMsg.getBillInfo())) {
            return ViewResult.validateFailed("单据信息是空");
        }
        String billCode = billTicketReceiveMsg.getBillInfo().getBillCode();
        if (StringUtils.isBlank(billCode)) {
            return ViewResult.validateFailed("单据号是空");
        }
        if (billTicketReceiveMsg.getPushTime() <= 0) {
            return ViewResult.validateFailed("单据批次号无效");
        }
        if (billTicketReceiveMsg.getPageNo() <= 0) {
            return ViewResult.validateFailed("单据当前页无效");
        }
        if (billTicketReceiveMsg.getPageSize() <= 0) {
            return ViewResult.validateFailed("单据页大小无效");
        }
        if (billTicketReceiveMsg.getTotalPage() < 0) {
            return ViewResult.validateFailed("单据总页数无效");
        }
        BillInfo oldBillInfo = iBillInfoService.findByBillCode(billCode).orElse(null);
        if (Objects.isNull(oldBillInfo)) {
            oldBillInfo = new BillInfo();
            oldBillInfo.setBillCode(billCode);
        }
        return ViewResult.success(oldBillInfo);
    }

    /**
     * 处理分页对象：当前批次号较旧则丢弃；存在更早批次则清理其数据；保存当前分页，已存在且超过5分钟则清理该页数据后重新处理
     *
     * @param oldBillInfo
     * @param billTicketReceiveMsg
     */
    private ViewResult<BillPage> handleBillPage(ImagingBillReceiveMsg billTicketReceiveMsg, BillInfo oldBillInfo) {
        // Null when the bill has never been stored.
        Long billId = oldBillInfo.getId();
        String billCode = oldBillInfo.getBillCode();
        long newBatchNo = billTicketReceiveMsg.getPushTime();
        // 查询该单据已有的推送批次
        List<BillPage> infoPages = iBillPageService.findByBillCode(billCode);
        // Distinct batch numbers already stored for this bill code across all of its pages.
        Set<Long> batchNoSet = infoPages.stream().map(BillPage::getBatchNo).collect(Collectors.toSet());
        // Examples: stored {100} with new 200 cleans batch 100 and deletes its pages; stored {300}
        // with new 200 returns failed; a stored batch equal to the new one is left untouched so
        // further pages of that batch can accumulate.
        for (Long oldBatchNo : batchNoSet) {
            if (oldBatchNo > newBatchNo) {
                log.debug("单据[{}]当前批次号[{}]较旧丢弃处理,已存在的批次号为[{}]", billCode, newBatchNo, oldBatchNo);
                return ViewResult.failed("当前批次号["+newBatchNo+"]较旧丢弃处理,已存在的批次号为["+oldBatchNo+"]");
            } else if (oldBatchNo < newBatchNo) {
                //删除旧数据
                cleanHistoryBill(billId, oldBatchNo);
                // Page rows of the older batch are deleted only after their detail rows have been
                // cleaned.
                iBillPageService.remove(Wrappers.lambdaQuery(BillPage.class).eq(BillPage::getBillCode, billCode).eq(BillPage::getBatchNo, oldBatchNo));
            }
        }

        // Gives saveBillPage the known bill id, which is null for a first-seen bill.
        billTicketReceiveMsg.getBillInfo().setId(billId);
        ViewResult<BillPage> viewResult = iBillPageService.saveBillPage(billTicketReceiveMsg);
        if(log.isDebugEnabled()){
            log.debug("Saved bill page - {}", JsonUtils.toJson(viewResult));
        }
        // Branch for a page that saveBillPage reports as already present; any other non-success
        // code is returned unchanged.
        if (viewResult.getCode() == ResultCode.VALIDATE_ALREADY_EXIST.getCode()) {
            //超过5分钟重推，去掉之前数据重新处理
            BillPage data = viewResult.getData();
            int pageNo = billTicketReceiveMsg.getPageNo();
            LocalDateTime createTime = data.getCreateTime();
            // toMinutes truncates, so a page created 5m59s ago gives 5 and keeps the already-exist
            // result, while one created 6 minutes ago gives 6 and is cleaned and reprocessed.
            if (Duration.between(createTime, LocalDateTime.now()).toMinutes() > 5L) {
                log.debug("单据[{}]批次号[{}]页号[{}]超过5分钟触发重推", billCode, newBatchNo, pageNo);
                // Removes only this batch and page's detail rows; the existing BillPage returned
                // as data is reused by the second stage.
                cleanHistoryBill(billId, newBatchNo, pageNo);
                //修改结果为成功以继续处理
                viewResult.setCode(ResultCode.SUCCESS.getCode());
            }
        }
        return viewResult;
    }

    /**
     * Second stage, reached only through the proxy call scheduled by handleBillTicketReceiveMsg;
     * it returns the result of handleBillInfo, and page contents are saved only when that result
     * is ok.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "BILL_DATA", operateType = AopOperationEnum.OperateType.DISPATCH2, businessKey = "#{#p0.billInfo?.billCode}")
    public GlobalResult hanldeBillData(ImagingBillReceiveMsg billTicketReceiveMsg, BillInfo oldBillInfo, BillPage billPage) {
        BillInfo newBillInfo = billTicketReceiveMsg.getBillInfo();
        String billCode = newBillInfo.getBillCode();
        if(log.isDebugEnabled()){
            log.debug("保存影像同步单证[{}]开始：{}", billCode, JsonUtils.toJson(billTicketReceiveMsg));
        }
        //处理单据信息，根据单号查询数据是否存在，不存在则新增，存在则覆盖
        ViewResult<BillInfo> viewResult = handleBillInfo(billPage, newBillInfo, oldBillInfo);
        if (viewResult.isOk()) {
            // Uses the BillInfo re-read by handleBillInfo rather than the incoming one, so its id
            // is set even when the insert hit a duplicate key.
            handleInvoiceInfo(billTicketReceiveMsg.getInvoiceInfo(), viewResult.getData(), billPage);
            log.debug("===> 保存影像同步单证[{}]数据成功, result ={} ", billCode, JsonUtils.toJson(viewResult));
        } else {
            log.debug("===> 保存影像同步单证[{}]数据失败，原因：{}", billCode, viewResult.getMessage());
        }
        return viewResult;
    }

    /**
     * Sorts each incoming record by the invoiceType key of its invoiceMain map. Sale lists and
     * attachments are gathered and batch-saved after the loop, while invoice mains are saved one
     * at a time with their details. Every row is stamped with bill id, batch number and page
     * number.
     */
    private void handleInvoiceInfo(List<ImagingBillReceiveMsg.InvoiceInfo> invoiceInfo, BillInfo oldBillMain, BillPage billPage) {
        // Incremented before use, so the first record gets 10001 and the third 10003; the counter
        // is shared by all three record kinds, so orderNum keeps the record's position in the
        // message.
        int orderNum = 10000;
        Long billId = oldBillMain.getId();
        String billCode = oldBillMain.getBillCode();
        long batchNo = billPage.getBatchNo();
        int pageNo = billPage.getPageNo();
        List<BillSaleList> billSaleLists = Lists.newArrayList();
        List<BillTicketAttach> billTicketAttaches = Lists.newArrayList();
        // "xhqd" records become sale-list rows, "fj" records become attachment rows, and any other
        // value, including a missing one, becomes an invoice main.
        for (ImagingBillReceiveMsg.InvoiceInfo rec : invoiceInfo) {
            orderNum++;
            Map<String, Object> invoiceMain = rec.getInvoiceMain();
            Object invoiceType = invoiceMain.get("invoiceType");
            if ("xhqd".equals(invoiceType)) {
                BillSaleList billSaleList = BeanUtils.mapToBean(invoiceMain, BillSaleList.class);
                billSaleList.setBillId(billId);
                billSaleList.setBillCode(billCode);
                billSaleList.setBatchNo(batchNo);
                billSaleList.setPageNo(pageNo);
                billSaleList.setOrderNum(orderNum);
                billSaleLists.add(billSaleList);
                continue;
            }

            if ("fj".equals(invoiceType)) {
                BillTicketAttach billTicketAttach = BeanUtils.mapToBean(invoiceMain, BillTicketAttach.class);
                billTicketAttach.setBillId(billId);
                billTicketAttach.setBillCode(billCode);
                billTicketAttach.setBatchNo(batchNo);
                billTicketAttach.setPageNo(pageNo);
                billTicketAttach.setOrderNum(orderNum);
                billTicketAttaches.add(billTicketAttach);
                continue;
            }

            BillInvoiceMain billInvoiceMain = BeanUtils.mapToBean(invoiceMain, BillInvoiceMain.class);
            billInvoiceMain.setBillId(billId);
            billInvoiceMain.setBillCode(billCode);
            billInvoiceMain.setBatchNo(batchNo);
            billInvoiceMain.setPageNo(pageNo);
            billInvoiceMain.setOrderNum(orderNum);
            if(log.isDebugEnabled()){
                log.debug("saving invoice main[{}]:{}", billCode, JsonUtils.toJson(billInvoiceMain));
            }
            // Saved individually rather than batched because its generated id is read back as
            // billInvoiceId on each detail row.
            iBillInvoiceMainService.save(billInvoiceMain);
            List<Map<String, Object>> details = rec.getInvoiceDetail();
            if (CollectionUtil.isNotEmpty(details)) {
                List<BillInvoiceDetails> billInvoiceDetails = Lists.newArrayList();
                details.forEach(detail -> {
                    BillInvoiceDetails invoiceDetails = BeanUtils.mapToBean(detail, BillInvoiceDetails.class);
                    // A missing zeroTax defaults to -1, so the stored tax rate type is 0 when
                    // absent, 1 for zeroTax 0 and 2 for zeroTax 1.
                    int zeroTax = MapUtils.getIntValue(detail, "zeroTax", -1);
                    log.trace("零税率标志: {}", zeroTax);
                    invoiceDetails.setTaxRateType(zeroTax + 1);
                    invoiceDetails.setBillId(billId);
                    invoiceDetails.setBatchNo(batchNo);
                    invoiceDetails.setPageNo(pageNo);
                    invoiceDetails.setBillInvoiceId(billInvoiceMain.getId());
                    billInvoiceDetails.add(invoiceDetails);
                });
                iBillInvoiceDetailsService.saveBatch(billInvoiceDetails);
            }
        }
        // Both batch saves run after every invoice main has been written, with orderNum values
        // from the single loop.
        iBillSaleListService.saveBatch(billSaleLists);
        iBillTicketAttachService.saveBatch(billTicketAttaches);
    }

    /**
     * Upserts the bill header, stamps the page with the bill id and dispatches it. The header
     * takes the page's batch number; an existing id leads to an update, otherwise an insert is
     * tried.
     */
    private ViewResult<BillInfo> handleBillInfo(BillPage billPage, BillInfo newBillInfo, BillInfo oldBillInfo) {
        Long billInfoId = oldBillInfo.getId();
        String billCode = newBillInfo.getBillCode();
        newBillInfo.setBatchNo(billPage.getBatchNo());
        if (billInfoId != null) { //存在更新id
            newBillInfo.setId(billInfoId);
            iBillInfoService.updateBillTicket(newBillInfo);
        } else { //不存在尝试新增
            try {
                iBillInfoService.save(newBillInfo);
                billInfoId = newBillInfo.getId();
            } catch (DuplicateKeyException e) { //存在则更新
                iBillInfoService.updateBillTicket(newBillInfo);
            }
        }
        // Re-reading by bill code gives the id for every path, including the duplicate-key one
        // where neither branch set it.
        Optional<BillInfo> billInfo = iBillInfoService.findByBillCode(billCode);
        if(billInfo.isPresent()){
            billInfoId = billInfo.get().getId();
        }
        billPage.setBillId(billInfoId);
        // Dispatches the page (its bill id set above): the "image.syncBillTicket" invoker takes a BillPage.
        iDataDispatchService.doDispatch("image.syncBillTicket", billCode, billPage);
        // Returns the stored record, or null data if the re-read found nothing.
        return ViewResult.success(billInfo.orElse(null));
    }

    /**
     * Column map limited to the bill id, so rows of every batch and page of the bill match.
     */
    protected void cleanHistoryBill(Long billId) {
        cleanHistoryBill(Maps.of("bill_id", billId));
    }

    /**
     * Used when a newer batch arrives, to drop all pages of an older batch.
     */
    protected void cleanHistoryBill(Long billId, Long batchNo) {
        cleanHistoryBill(Maps.of("bill_id", billId, "batch_no", batchNo));
    }

    /**
     * 根据单据id和批次号和页号清空已存在的具体单据用于重推
     *
     * @param billId
     * @param batchNo
     * @param pageNo  分页
     */
    protected void cleanHistoryBill(Long billId, Long batchNo, int pageNo) {
        // Narrowest scope, used for a page re-pushed after more than five minutes.
        cleanHistoryBill(Maps.of("bill_id", billId, "batch_no", batchNo, "page_no", pageNo));
    }

    /**
     * Each key is a column name and removeByMap deletes rows whose columns equal all given values;
     * the same map is applied to invoice mains, invoice details, sale lists and attachments in
     * that order.
     */
    protected void cleanHistoryBill(Map<String, Object> columnMap) {
        log.debug("清理指定条件的单据数据 - {}", columnMap);
        iBillInvoiceMainService.removeByMap(columnMap);
        iBillInvoiceDetailsService.removeByMap(columnMap);
        iBillSaleListService.removeByMap(columnMap);
        iBillTicketAttachService.removeByMap(columnMap);
    }
}
