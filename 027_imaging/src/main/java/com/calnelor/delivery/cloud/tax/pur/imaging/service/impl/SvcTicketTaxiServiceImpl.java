/*
 * Reads and writes taxi-ticket rows through the injected MyBatis-Plus service, keyed on bill code,
 * batch number, page number and invoice id. The one injected service carries every query, batch
 * save and clean, and the class holds no other state. loadByBillCode reuses findByBillCode and
 * converts each row into invoice info tagged with the taxi ticket code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTaxiEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTaxiService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketTaxiService;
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
public class SvcTicketTaxiServiceImpl implements ISvcTicketTaxiService, ISvcTicketCleaner, ISvcTicketQuerier{

    private static final Logger log = LoggerFactory.getLogger(SvcTicketTaxiServiceImpl.class);

    @Autowired
    private ITicketTaxiService iTicketTaxiService;

    /**
     * Both the bill code and the invoice id must match. A missing row gives an empty Optional, and
     * the pair is expected to be unique.
     */
    @Override
    public Optional<TicketTaxiEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        return iTicketTaxiService.lambdaQuery()
            .eq(TicketTaxiEntity::getBillCode, billCode)
            .eq(TicketTaxiEntity::getInvoiceId, invoiceId)
            .oneOpt();
    }

    @Override
    public List<TicketTaxiEntity> findByBillCode(String billCode){
        return iTicketTaxiService.lambdaQuery()
            .eq(TicketTaxiEntity::getBillCode, billCode)
            .list();
    }

    @Override
    public List<TicketTaxiEntity> findByBillPage(TicketBillPageEntity billPage) {
        // Bill code and batch number are required filters. Page is filtered only when pageNo is
        // positive, so pageNo 0 loads the full batch, while pageNo 4 loads page 4 alone.
        return iTicketTaxiService.lambdaQuery()
            .eq(TicketTaxiEntity::getBillCode, billPage.getBillCode())
            .eq(TicketTaxiEntity::getBatchNo, billPage.getBatchNo())
            .eq(billPage.getPageNo() > 0, TicketTaxiEntity::getPageNo, billPage.getPageNo())
            .list();
    }

    /**
     * Hands a new update chain and the taxi table's bill code, batch number and page number
     * getters to the shared clean handler.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        TicketCleanEventHandler.doTicketClean(
            iTicketTaxiService.lambdaUpdate(),
            ticketCleanEvent,
            TicketTaxiEntity::getBillCode,
            TicketTaxiEntity::getBatchNo,
            TicketTaxiEntity::getPageNo
        );
    }

    /**
     * Returns a newly built set containing just the taxi code.
     */
    @Override
    public Set<TicketCodeConst> getTicketCode() {
        return Sets.newHashSet(TicketCodeConst.TAXI);
    }

    /**
     * Gives callers an empty, mutable list of taxi entities, created fresh on each call.
     */
    @Override
    public List<TicketTaxiEntity> newArrayList() {
        return Lists.newArrayList();
    }

    /**
     * Renew mode inserts all rows; any other mode updates by primary key, which requires each row
     * to hold its id.
     */
    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketTaxiEntity> rows) {
        if(imagingDataParam.isRenew()){
            iTicketTaxiService.saveBatch(rows);
        } else {
            iTicketTaxiService.updateBatchById(rows);
        }
    }

    @Override
    public Class<TicketTaxiEntity> getMainEntityClass() {
        return TicketTaxiEntity.class;
    }

    /**
     * After wrapping each mapped row, the taxi ticket code is put into the map returned by
     * getInvoiceMain. No other keys are changed.
     */
    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        return findByBillCode(billCode).stream()
            .map(BeanUtils::beanToMap)
            .map(ImagingBillDataMsg.InvoiceInfo::new)
            .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.TAXI.getCode()))
            .collect(Collectors.toList());
    }

}
