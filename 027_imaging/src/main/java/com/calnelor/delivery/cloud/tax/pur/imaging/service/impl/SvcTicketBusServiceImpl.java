/*
 * Serves BUS tickets. It looks them up by bill code, by bill code and invoice id, or by bill page,
 * and removes them for clean events through the shared handler. It also supplies the querier
 * hooks: they report the ticket code, entity class and list factory, save rows in batches, and
 * load a bill's tickets as invoice infos tagged with the BUS code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBusEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBusService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBusService;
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

/**
 * Bus小票service
 */
@Service
public class SvcTicketBusServiceImpl implements ISvcTicketBusService, ISvcTicketCleaner, ISvcTicketQuerier {
    private static final Logger log = LoggerFactory.getLogger(SvcTicketBusServiceImpl.class);

    @Autowired
    private ITicketBusService iTicketBusService;

    /**
     * 查询是否已经存在相同单号、发票ID的小票
     * @param billCode
     * @param invoiceId
     * @return
     */
    @Override
    public Optional<TicketBusEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Uses oneOpt, so an empty Optional means there is no ticket with this bill code and
        // invoice id.
        return iTicketBusService.lambdaQuery().eq(TicketBusEntity::getBillCode, billCode)
                .eq(TicketBusEntity::getInvoiceId, invoiceId).oneOpt();
    }

    /**
     * 查询对应单据的小票
     *
     * @param billCode
     * @return
     */
    @Override
    public List<TicketBusEntity> findByBillCode(String billCode) {
        return iTicketBusService.lambdaQuery().eq(TicketBusEntity::getBillCode, billCode).list();
    }

    /**
     * 根据小票页信息查询小票信息
     *
     * @param billPage
     * @return
     */
    @Override
    public List<TicketBusEntity> findByBillPage(TicketBillPageEntity billPage) {
        // Same rule as the page lookup: pageNo filters only when it is above 0, otherwise all
        // tickets of the bill and batch are returned.
        return iTicketBusService.lambdaQuery()
                .eq(TicketBusEntity::getBillCode, billPage.getBillCode())
                .eq(TicketBusEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketBusEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        // Deletes this table's ticket rows in the event's scope through the shared handler, given
        // the bill, batch and page column getters.
        TicketCleanEventHandler.doTicketClean(iTicketBusService.lambdaUpdate(),
                ticketCleanEvent,
                TicketBusEntity::getBillCode,
                TicketBusEntity::getBatchNo,
                TicketBusEntity::getPageNo);
    }

    @Override
    public Set<TicketCodeConst> getTicketCode() {
        // Returns a new mutable set on each call, holding only BUS.
        return Sets.newHashSet(TicketCodeConst.BUS);
    }

    @Override
    public List<TicketBusEntity> newArrayList() {
        return Lists.newArrayList();
    }

    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketBusEntity> rows) {
        // isRenew selects a batch insert of all rows. Otherwise the rows are updated by id, so
        // they must already carry their ids.
        if (imagingDataParam.isRenew()) {
            iTicketBusService.saveBatch(rows);
        } else {
            iTicketBusService.updateBatchById(rows);
        }
    }

    @Override
    public Class<TicketBusEntity> getMainEntityClass() {
        return TicketBusEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Converts each ticket row to a map, wraps it in an InvoiceInfo, and adds a ticketCode
        // entry with the BUS code to that info's invoice-main map. No rows gives an empty list.
        return findByBillCode(billCode).stream()
                .map(BeanUtils::beanToMap)
                .map(ImagingBillDataMsg.InvoiceInfo::new)
                .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.BUS.getCode()))
                .collect(Collectors.toList());
    }
}
