/*
 * Stores and reads used-car ticket rows of a bill and takes part in bill cleaning and ticket
 * querying for the used-car ticket code. Queries go through the generated used-car service by bill
 * code, invoice id, batch and page. Cleaning is handed to the shared TicketCleanEventHandler
 * together with this entity's bill, batch and page columns. loadByBillCode turns each row into an
 * invoice-info map tagged with the used-car ticket code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUsedCarEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUsedCarService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUsedCarService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketQuerier;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SvcTicketUsedCarServiceImpl implements ISvcTicketUsedCarService, ISvcTicketCleaner, ISvcTicketQuerier {

    @Autowired
    private ITicketUsedCarService iTicketUsedCarService;

    /**
     * get by bill code and invoice id
     *
     * @param billCode  bill code
     * @param invoiceId invoice record id
     */
    @Override
    public Optional<TicketUsedCarEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Returns an empty Optional when no row matches both the bill code and the invoice id.
        return iTicketUsedCarService.lambdaQuery()
                .eq(TicketUsedCarEntity::getBillCode, billCode)
                .eq(TicketUsedCarEntity::getInvoiceId, invoiceId)
                .oneOpt();
    }

    @Override
    public List<TicketUsedCarEntity> findByBillCode(String billCode) {
        return iTicketUsedCarService.lambdaQuery()
                .eq(TicketUsedCarEntity::getBillCode, billCode)
                .list();
    }

    @Override
    public List<TicketUsedCarEntity> findByBillPage(TicketBillPageEntity billPage) {
        // The page filter applies only when the page number is positive; a page number of zero or
        // less returns every row of the batch.
        return iTicketUsedCarService.lambdaQuery()
                .eq(TicketUsedCarEntity::getBillCode, billPage.getBillCode())
                .eq(TicketUsedCarEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketUsedCarEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        // The column references tell the shared handler which fields of this entity to match
        // against the event's bill code and batch or page tuples.
        TicketCleanEventHandler.doTicketClean(iTicketUsedCarService.lambdaUpdate(), ticketCleanEvent
                , TicketUsedCarEntity::getBillCode
                , TicketUsedCarEntity::getBatchNo
                , TicketUsedCarEntity::getPageNo);
    }

    @Override
    public Set<TicketCodeConst> getTicketCode() {
        // Reports the used-car code as the only ticket code this service handles.
        return Sets.newHashSet(TicketCodeConst.USED_CAR);
    }

    @Override
    public List<TicketUsedCarEntity> newArrayList() {
        return Lists.newArrayList();
    }

    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketUsedCarEntity> rows) {
        // A renewed import inserts every row as new; otherwise rows are updated by id, so each row
        // must already carry its id.
        if (imagingDataParam.isRenew()) {
            iTicketUsedCarService.saveBatch(rows);
        } else {
            iTicketUsedCarService.updateBatchById(rows);
        }
    }

    @Override
    public Class<TicketUsedCarEntity> getMainEntityClass() {
        return TicketUsedCarEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Each row becomes a bean map wrapped as invoice info, and the used-car code is put under
        // "ticketCode" in its invoice main map so callers can tell ticket kinds apart.
        return findByBillCode(billCode).stream().map(BeanUtils::beanToMap).map(ImagingBillDataMsg.InvoiceInfo::new)
                .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.USED_CAR.getCode()))
                .collect(Collectors.toList());
    }

}
