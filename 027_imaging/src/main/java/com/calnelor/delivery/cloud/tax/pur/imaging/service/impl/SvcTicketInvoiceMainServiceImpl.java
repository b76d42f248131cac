/*
 * Stores, reads and deletes ordinary invoice records, each a main row with detail rows linked by
 * billInvoiceId. During import, handleEntityExtra saves or updates the main row first. On a renew
 * it then inserts the detail rows, stamped with the main row's id, bill code, batch and page.
 * Reads rebuild InvoiceInfo objects from the main row as a map plus its detail maps, optionally
 * adding image links from the URL service. Cleaning removes rows by bill code, and the image
 * status listener clears both tables.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceDetailService;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.ImageStatusEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketQuerier;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * @Description 企业发票主体表 服务接口实现
 *
 */
@Service
public class SvcTicketInvoiceMainServiceImpl implements ISvcTicketInvoiceMainService, ISvcTicketCleaner, ISvcTicketQuerier {
    private static final Logger log = LoggerFactory.getLogger(SvcTicketInvoiceMainServiceImpl.class);

    @Autowired
    private ITicketInvoiceMainService iTicketInvoiceMainService;

    @Autowired
    private ITicketInvoiceDetailService iTicketInvoiceDetailService;

    /**
     * Used only by loadByBillCode to fetch all details of a bill at once. wrapJsonData instead
     * queries the generated detail service directly by invoice id.
     */
    @Autowired
    private ISvcTicketInvoiceDetailService iSvcTicketInvoiceDetailService;

    /**
     * Supplies image links for wrapJsonData when the main row has a positive imageId.
     */
    @Autowired
    private ISvcTicketUrlService iSvcTicketUrlService;

    /**
     * @Description 根据账单编码和invoiceId查询发票
     **/
    @Override
    public Optional<TicketInvoiceMainEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Matches on both bill code and invoice id and wraps the single result in an Optional,
        // which is empty when nothing matches.
        return iTicketInvoiceMainService.lambdaQuery()
                .eq(TicketInvoiceMainEntity::getBillCode, billCode)
                .eq(TicketInvoiceMainEntity::getInvoiceId, invoiceId)
                .oneOpt();
    }

    @Override
    public List<TicketInvoiceMainEntity> findByBillCode(String billCode) {
        return iTicketInvoiceMainService.lambdaQuery()
                .eq(TicketInvoiceMainEntity::getBillCode, billCode)
                .list();
    }

    @Override
    public List<TicketInvoiceMainEntity> findByNoAndCode(String invoiceNo, String invoiceCode) {
        return iTicketInvoiceMainService.lambdaQuery()
                .eq(TicketInvoiceMainEntity::getInvoiceNo, invoiceNo)
                .eq(TicketInvoiceMainEntity::getInvoiceCode, invoiceCode)
                .list();
    }

    @Override
    public List<TicketInvoiceMainEntity> findByBillPage(TicketBillPageEntity billPage) {
        // Same page rule as the detail lookup: a pageNo above zero filters one page, otherwise
        // every page of the bill's batch is returned.
        return iTicketInvoiceMainService.lambdaQuery()
                .eq(TicketInvoiceMainEntity::getBillCode, billPage.getBillCode())
                .eq(TicketInvoiceMainEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketInvoiceMainEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        TicketCleanEventHandler.doTicketClean(iTicketInvoiceMainService.lambdaUpdate(),
                ticketCleanEvent,
                TicketInvoiceMainEntity::getBillCode,
                TicketInvoiceMainEntity::getBatchNo,
                TicketInvoiceMainEntity::getPageNo);
    }

    @Override
    public Set<TicketCodeConst> getTicketCode() {
        // These are the three ticket codes this querier answers for, and all of them are read from
        // the invoice main table.
        return Sets.newHashSet(
                TicketCodeConst.INVOICE,
                TicketCodeConst.OTHER,
                TicketCodeConst.VEHICLE
        );
    }

    @Override
    public List<TicketInvoiceMainEntity> newArrayList() {
        return Lists.newArrayList();
    }

    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketInvoiceMainEntity> rows) {
        // A renew inserts every row as new; otherwise rows are updated by their existing ids, so
        // on the update path each row must already carry an id.
        if (imagingDataParam.isRenew())
            iTicketInvoiceMainService.saveBatch(rows);
        else
            iTicketInvoiceMainService.updateBatchById(rows);
    }

    @Override
    public Class<TicketInvoiceMainEntity> getMainEntityClass() {
        return TicketInvoiceMainEntity.class;
    }

    @Override
    public Optional<Class<?>> getDetailEntityClass() {
        return Optional.of(TicketInvoiceDetailEntity.class);
    }

    @Override
    public Optional<TicketInvoiceMainEntity> handleEntityExtra(ImagingDataParam imagingDataParam, EntityDomainExtra mEntityExtra, List<Map<String, Object>> invoiceDetails) {
        // Converts the map-backed extra into the main entity. A null id means the invoice is new
        // and is inserted; any other id updates the stored row.
        TicketInvoiceMainEntity invoiceMainEntity = (TicketInvoiceMainEntity) mEntityExtra.toEntityObj();
        if (invoiceMainEntity.getId() == null) {
            iTicketInvoiceMainService.save(invoiceMainEntity);
        } else {
            iTicketInvoiceMainService.updateById(invoiceMainEntity);
        }

        // Details are written only on a renew with a non-empty list; on the update path existing
        // detail rows are left untouched. The main row must already be saved at this point,
        // because wrapDetails copies its id into each detail as billInvoiceId.
        if (imagingDataParam.isRenew() && CollectionUtil.isNotEmpty(invoiceDetails)) {
            List<TicketInvoiceDetailEntity> invoiceDetailEntities = invoiceDetails.stream()
                    .peek(detail -> wrapDetails(imagingDataParam, invoiceMainEntity, detail))
                    .map(detail -> (TicketInvoiceDetailEntity) new EntityDomainExtra(TicketInvoiceDetailEntity.class)
                            .extraByMap(detail)
                            .toEntityObj())
                    .collect(Collectors.toList());
            // 保存发票明细
            iTicketInvoiceDetailService.saveBatch(invoiceDetailEntities);
        }
        // The main row is persisted inside this method, so nothing is handed back for the caller
        // to save.
        return Optional.empty();
    }

    /**
     * Fills the linking and placement keys of a raw detail map before it becomes an entity,
     * overwriting any values the map already held for those keys.
     */
    protected void wrapDetails(ImagingDataParam imagingDataParam, TicketInvoiceMainEntity invoiceMainEntity, Map<String, Object> detailMap) {
        detailMap.put("pageNo", imagingDataParam.getPageNo());
        detailMap.put("batchNo", imagingDataParam.getBatchNo());
        detailMap.put("billCode", imagingDataParam.getBillCode());
        detailMap.put("billInvoiceId", invoiceMainEntity.getId());
        // taxRateType is zeroTax plus one. zeroTax 0 gives 1 and zeroTax 1 gives 2; a missing or
        // non-numeric flag defaults to -1 and gives 0.
        int zeroTax = MapUtils.getIntValue(detailMap, "zeroTax", -1);
        log.trace("零税率标志: {}", zeroTax);
        detailMap.put("taxRateType", zeroTax + 1);
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Loads every detail of the bill in one query and groups the detail maps by billInvoiceId,
        // so each main row below picks its own list without a further query.
        Map<Long, List<Map<String, Object>>> details = iSvcTicketInvoiceDetailService.findByBillCode(billCode)
                .stream()
                .map(detail -> new EntityDomainExtra<>(detail).toDomainMap())
                .collect(Collectors.groupingBy(detail -> (Long) detail.get("billInvoiceId")));
        // A main row with no detail rows gets null from the map and so carries a null
        // invoiceDetail.
        return findByBillCode(billCode)
                .stream()
                .map(invoiceMainEntity -> wrapInvoiceInfo(invoiceMainEntity, details.get(invoiceMainEntity.getId())))
                .collect(Collectors.toList());
    }

    @Override
    public ImagingBillDataMsg.InvoiceInfo getJsonData(String billInvoiceId) {
        // Looks up the main row by primary key. A missing row reaches wrapJsonData as null and
        // yields an empty InvoiceInfo.
        TicketInvoiceMainEntity ticketInvoiceMainEntity = iTicketInvoiceMainService.getById(billInvoiceId);
        return wrapJsonData(ticketInvoiceMainEntity);
    }

    @Override
    public ImagingBillDataMsg.InvoiceInfo getJsonData(String invoiceCode, String invoiceNo) {
        // Looks up by invoice code and number. When nothing matches, null is passed on, giving an
        // empty InvoiceInfo.
        Optional<TicketInvoiceMainEntity> ticketInvoiceMainEntityOpt = iTicketInvoiceMainService.lambdaQuery()
                .eq(TicketInvoiceMainEntity::getInvoiceCode, invoiceCode)
                .eq(TicketInvoiceMainEntity::getInvoiceNo, invoiceNo)
                .oneOpt();
        return wrapJsonData(ticketInvoiceMainEntityOpt.orElse(null));
    }

    protected ImagingBillDataMsg.InvoiceInfo wrapJsonData(final TicketInvoiceMainEntity ticketInvoiceMainEntity) {
        // A missing invoice gives an empty InvoiceInfo rather than null, so callers need no null
        // check.
        if (ticketInvoiceMainEntity == null) {
            return new ImagingBillDataMsg.InvoiceInfo();
        }

        Long billInvoiceId = ticketInvoiceMainEntity.getId();
        List<Map<String, Object>> details = iTicketInvoiceDetailService.lambdaQuery()
                .eq(TicketInvoiceDetailEntity::getBillInvoiceId, billInvoiceId)
                .list()
                .stream()
                .map(detail -> new EntityDomainExtra<>(detail).toDomainMap())
                .collect(Collectors.toList());

        ImagingBillDataMsg.InvoiceInfo invoiceInfo = wrapInvoiceInfo(ticketInvoiceMainEntity, details);

        Map<String, Object> invoiceMain = invoiceInfo.getInvoiceMain();
        // A missing imageId counts as 0, so image links are looked up only for a positive id, and
        // only the first URL record found is used.
        Long imageId = MapUtils.getLong(invoiceMain, "imageId", 0L);
        if (imageId > 0) {
            iSvcTicketUrlService.getByImageId(imageId)
                    .stream()
                    .findFirst()
                    .ifPresent(url -> {
                        // imageUrl is chosen by blankToDefault from the record's imageUrl and
                        // sourceImageUrl, while sourceFileUrl is taken from imageFileUrl.
                        invoiceMain.put("imageUrl", StringUtils.blankToDefault(url.getImageUrl(), url.getSourceImageUrl()));
                        invoiceMain.put("sourceFileUrl", url.getImageFileUrl());
                    });
        }
        return invoiceInfo;
    }

    private ImagingBillDataMsg.InvoiceInfo wrapInvoiceInfo(TicketInvoiceMainEntity invoiceMainEntity, List<Map<String, Object>> details) {
        ImagingBillDataMsg.InvoiceInfo invoiceInfo = new ImagingBillDataMsg.InvoiceInfo();
        EntityDomainExtra mEntityExtra = new EntityDomainExtra(invoiceMainEntity);
        invoiceInfo.setInvoiceMain(mEntityExtra.toDomainMap());
        // The ticket code set here is always INVOICE, even though getTicketCode also lists OTHER
        // and VEHICLE.
        invoiceInfo.getInvoiceMain().put("ticketCode", TicketCodeConst.INVOICE.getCode());
        invoiceInfo.setInvoiceDetail(details);
        return invoiceInfo;
    }

    @EventListener(ImageStatusEvent.class)
    public void onImageStatusEvent(ImageStatusEvent imageStatusEvent) {
        ImagingStatusUpdate imagingStatusUpdate = imageStatusEvent.getImagingStatusUpdate();
        String billCode = imagingStatusUpdate.getBillCode();
        if (log.isDebugEnabled()) {
            log.debug("退回或者作废时删除发票:[{}]{}", billCode, JsonUtils.toJson(imagingStatusUpdate));
        }
        String billStatus = imagingStatusUpdate.getStatus();
        Integer handleType = imagingStatusUpdate.getHandleType();
        // The status passes when it occurs inside the text "1,3", so "1" and "3" match but "2"
        // does not; handleType must also be 1 or 3. For example, status "3" with handleType 1
        // deletes, but status "3" with handleType 2 does not.
        if ("1,3".contains(billStatus)
                && handleType != null
                && (1 == handleType || 3 == handleType)) {
            // Deletes all main rows of the bill first, then all of its detail rows. Both deletes
            // match on bill code alone, regardless of batch or page.
            iTicketInvoiceMainService.lambdaUpdate()
                    .eq(TicketInvoiceMainEntity::getBillCode, billCode)
                    .remove();
            iTicketInvoiceDetailService.lambdaUpdate()
                    .eq(TicketInvoiceDetailEntity::getBillCode, billCode)
                    .remove();
        }
    }
}
