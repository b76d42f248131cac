/*
 * Reads and writes machine-printed ticket rows in a single table keyed by bill code, batch, page
 * and invoice id, using the generated machine service's lambda chains. It answers only for the
 * MACHINE ticket code and cleans through the shared TicketCleanEventHandler. It builds InvoiceInfo
 * objects from the rows as plain bean maps.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketMachineEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketMachineService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketMachineService;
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
 * @Description 机打发票 服务接口实现
 *
 */
@Service
public class SvcTicketMachineServiceImpl implements ISvcTicketMachineService, ISvcTicketCleaner, ISvcTicketQuerier {
    private static final Logger log = LoggerFactory.getLogger(SvcTicketMachineServiceImpl.class);

    /**
     * This is the sole data-access dependency; every query, batch write and clean chain starts
     * from it.
     */
    @Autowired
    private ITicketMachineService iTicketMachineService;

    /**
     * @Description 根据账单编号和发票ID查询机打发票数据
     **/
    @Override
    public Optional<TicketMachineEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Requires both bill code and invoice id to match and returns the result as an Optional,
        // which is empty when no row exists.
        return iTicketMachineService.lambdaQuery()
                .eq(TicketMachineEntity::getBillCode, billCode)
                .eq(TicketMachineEntity::getInvoiceId, invoiceId)
                .oneOpt();
    }

    @Override
    public List<TicketMachineEntity> findByBillCode(String billCode) {
        return iTicketMachineService.lambdaQuery()
                .eq(TicketMachineEntity::getBillCode, billCode)
                .list();
    }

    @Override
    public List<TicketMachineEntity> findByBillPage(TicketBillPageEntity billPage) {
        // pageNo filters only when it is above zero, so pageNo 0 returns all rows for the bill's
        // batch.
        return iTicketMachineService.lambdaQuery()
                .eq(TicketMachineEntity::getBillCode, billPage.getBillCode())
                .eq(TicketMachineEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketMachineEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        // Passes this table's bill code, batch and page columns so the shared handler can build
        // its conditions against them.
        TicketCleanEventHandler.doTicketClean(iTicketMachineService.lambdaUpdate(),
                ticketCleanEvent,
                TicketMachineEntity::getBillCode,
                TicketMachineEntity::getBatchNo,
                TicketMachineEntity::getPageNo);
    }

    @Override
    public Set<TicketCodeConst> getTicketCode() {
        // Only the MACHINE code is claimed by this querier.
        return Sets.newHashSet(TicketCodeConst.MACHINE);
    }

    @Override
    public List<TicketMachineEntity> newArrayList() {
        return Lists.newArrayList();
    }

    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketMachineEntity> rows) {
        // A renew inserts all rows; otherwise each row is updated by its id.
        if (imagingDataParam.isRenew())
            iTicketMachineService.saveBatch(rows);
        else
            iTicketMachineService.updateBatchById(rows);
    }

    @Override
    public Class<TicketMachineEntity> getMainEntityClass() {
        return TicketMachineEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Each row is turned into a bean map and passed to the InvoiceInfo constructor. Its main
        // map is then tagged with the MACHINE ticket code.
        return findByBillCode(billCode)
                .stream()
                .map(BeanUtils::beanToMap)
                .map(ImagingBillDataMsg.InvoiceInfo::new)
                .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.MACHINE.getCode()))
                .collect(Collectors.toList());
    }
}
