/*
 * Serves as the attachment implementation of the ticket service, cleaner and querier interfaces,
 * all backed by the generated ITicketAttachmentService. Queries select rows by bill code, invoice
 * id or bill page. Cleanup hands an update wrapper and the column getters to
 * TicketCleanEventHandler. Saving either inserts or updates by id, depending on the renew flag.
 * loadByBillCode reuses findByBillCode and turns each row into an invoice entry tagged with the
 * attachment ticket code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketAttachmentEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketAttachmentService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketAttachmentService;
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
public class SvcTicketAttachmentServiceImpl implements ISvcTicketAttachmentService, ISvcTicketCleaner, ISvcTicketQuerier {

    private static final Logger log = LoggerFactory.getLogger(SvcTicketAttachmentServiceImpl.class);

    @Autowired
    private ITicketAttachmentService iTicketAttachmentService;

    @Override
    public Optional<TicketAttachmentEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        return iTicketAttachmentService.lambdaQuery()
                .eq(TicketAttachmentEntity::getBillCode, billCode)
                .eq(TicketAttachmentEntity::getInvoiceId, invoiceId)
                .oneOpt();
    }

    @Override
    public List<TicketAttachmentEntity> findByBillCode(String billCode) {
        return iTicketAttachmentService.lambdaQuery()
                .eq(TicketAttachmentEntity::getBillCode, billCode)
                .list();
    }

    @Override
    public List<TicketAttachmentEntity> findByBillPage(TicketBillPageEntity billPage) {
        // The page filter is applied only for a positive page number. For example, page 3 limits
        // results to that page, while page 0 returns every page of the bill and batch.
        return iTicketAttachmentService.lambdaQuery()
                .eq(TicketAttachmentEntity::getBillCode, billPage.getBillCode())
                .eq(TicketAttachmentEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketAttachmentEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        // Passing column getters lets the shared handler build the cleanup on this table's bill,
        // batch and page columns.
        TicketCleanEventHandler.doTicketClean(iTicketAttachmentService.lambdaUpdate(), ticketCleanEvent
                , TicketAttachmentEntity::getBillCode
                , TicketAttachmentEntity::getBatchNo
                , TicketAttachmentEntity::getPageNo);
    }

    @Override
    public Set<TicketCodeConst> getTicketCode() {
        // Registers this class for the ATTACHMENT ticket code only.
        return Sets.newHashSet(TicketCodeConst.ATTACHMENT);
    }

    @Override
    public List<TicketAttachmentEntity> newArrayList() {
        // Supplies an empty mutable list that callers can fill with attachment rows.
        return Lists.newArrayList();
    }

    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketAttachmentEntity> rows) {
        // Renew inserts all rows as new records. Otherwise each row is updated by its id, so the
        // rows must already carry ids.
        if (imagingDataParam.isRenew()) {
            iTicketAttachmentService.saveBatch(rows);
        } else {
            iTicketAttachmentService.updateBatchById(rows);
        }
    }

    @Override
    public Class<TicketAttachmentEntity> getMainEntityClass() {
        return TicketAttachmentEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        // Each row becomes a property map wrapped in an InvoiceInfo, and its invoiceMain gets a
        // ticketCode entry set to the attachment code. An empty bill gives an empty list.
        return findByBillCode(billCode).stream().map(BeanUtils::beanToMap)
                .map(ImagingBillDataMsg.InvoiceInfo::new)
                .peek(ii -> ii.getInvoiceMain().put("ticketCode", TicketCodeConst.ATTACHMENT.getCode()))
                .collect(Collectors.toList());
    }

}
