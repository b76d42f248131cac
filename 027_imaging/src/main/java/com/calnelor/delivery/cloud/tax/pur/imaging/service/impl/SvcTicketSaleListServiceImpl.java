/*
 * Handles sales-list ticket rows through the injected MyBatis-Plus service, matching on bill code,
 * batch number, page number and invoice id. Lookups, batch inserts or updates, and cleans all
 * share that one injected service, with no other state kept. loadByBillCode chains onto
 * findByBillCode and tags each mapped row with the sales-list ticket code before returning it as
 * invoice info.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketSaleListEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketSaleListService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketSaleListService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketQuerier;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SvcTicketSaleListServiceImpl implements ISvcTicketSaleListService, ISvcTicketCleaner, ISvcTicketQuerier{
    private static final Logger log = LoggerFactory.getLogger(SvcTicketSaleListServiceImpl.class);

    @Autowired
    private ITicketSaleListService iTicketSaleListService;

    /**
     * Matches on both bill code and invoice id and expects at most one row; when nothing matches,
     * the result is an empty Optional.
     */
    @Override
    public Optional<TicketSaleListEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        return iTicketSaleListService.lambdaQuery()
            .eq(TicketSaleListEntity::getBillCode, billCode)
            .eq(TicketSaleListEntity::getInvoiceId, invoiceId)
            .oneOpt();
    }

    @Override
    public List<TicketSaleListEntity> findByBillCode(String billCode){
        return iTicketSaleListService.lambdaQuery()
            .eq(TicketSaleListEntity::getBillCode, billCode)
            .list();
    }

    @Override
    public List<TicketSaleListEntity> findByBillPage(TicketBillPageEntity billPage) {
        // The condition flag on the page filter means that a pageNo of zero or less leaves page
        // unfiltered, returning all rows for the bill and batch; pageNo 1 restricts the result to
        // page 1.
        return iTicketSaleListService.lambdaQuery()
            .eq(TicketSaleListEntity::getBillCode, billPage.getBillCode())
            .eq(TicketSaleListEntity::getBatchNo, billPage.getBatchNo())
            .eq(billPage.getPageNo() > 0, TicketSaleListEntity::getPageNo, billPage.getPageNo())
            .list();
    }

    /**
     * The clean is scoped by this table's bill code, batch number and page number columns, given
     * to the shared handler together with a freshly built update chain.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        TicketCleanEventHandler.doTicketClean(
            iTicketSaleListService.lambdaUpdate(),
            ticketCleanEvent,
            TicketSaleListEntity::getBillCode,
            TicketSaleListEntity::getBatchNo,
            TicketSaleListEntity::getPageNo
        );
    }

    /**
     * Each call builds a new set holding only the sales-list code.
     */
    @Override
    public Set<TicketCodeConst> getTicketCode() {
        return Sets.newHashSet(TicketCodeConst.SALES_LIST);
    }

    @Override
    public List<TicketSaleListEntity> newArrayList() {
        return Lists.newArrayList();
    }

    /**
     * Whether rows are inserted or updated depends only on isRenew. The update branch matches by
     * primary key, so rows without ids are not matched there.
     */
    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketSaleListEntity> rows) {
        if(imagingDataParam.isRenew()){
            iTicketSaleListService.saveBatch(rows);
        } else {
            iTicketSaleListService.updateBatchById(rows);
        }
    }

    /**
     * Exposes the entity class of the rows this service stores.
     */
    @Override
    public Class<TicketSaleListEntity> getMainEntityClass() {
        return TicketSaleListEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Each row is turned into a map and wrapped, and then the sales-list code is written into
        // the wrapper's main map. Invoice code and number keep whatever the row's own fields give.
        return findByBillCode(billCode).stream()
            .map(BeanUtils::beanToMap)
            .map(ImagingBillDataMsg.InvoiceInfo::new)
            .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.SALES_LIST.getCode()))
            .collect(Collectors.toList());
    }

}
