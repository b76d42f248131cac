/*
 * Reads and writes toll-ticket rows through the generated MyBatis-Plus table service, and plugs
 * that table into the shared ticket cleaning and querying contracts. Lookups filter by bill code,
 * narrowed either by invoice id or by batch and page. loadByBillCode reuses findByBillCode and
 * turns each row into a map-backed invoice record tagged with the TOLL code. Cleaning hands an
 * update builder and the bill, batch and page column getters to the shared clean handler.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTollEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTollService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketTollService;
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
public class SvcTicketTollServiceImpl implements ISvcTicketTollService,ISvcTicketCleaner,ISvcTicketQuerier{
	
	private static final Logger log = LoggerFactory.getLogger(SvcTicketTollServiceImpl.class);

    
    /**
     * Generated single-table service; every query, insert and update in this class goes through
     * its lambda builders.
     */
    @Autowired
    private ITicketTollService iTicketTollService;
    
    @Override
    public Optional<TicketTollEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Both conditions are ANDed, so a row must match the bill code and the invoice id; oneOpt
        // gives an empty Optional when nothing matches.
        return iTicketTollService
                .lambdaQuery()
                .eq(TicketTollEntity::getBillCode, billCode)
                .eq( TicketTollEntity::getInvoiceId, invoiceId )
                .oneOpt();
    }

    @Override
    public List<TicketTollEntity> findByBillCode(String billCode) {
        return iTicketTollService
                .lambdaQuery()
                .eq(TicketTollEntity::getBillCode, billCode)
                .list();
    }

	@Override
	public List<TicketTollEntity> findByBillPage(TicketBillPageEntity billPage) {
        // a page number of 0 or less selects every page of the batch
        return iTicketTollService
                .lambdaQuery()
                .eq(TicketTollEntity::getBillCode, billPage.getBillCode())
                .eq(TicketTollEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo()>0,TicketTollEntity::getPageNo, billPage.getPageNo())
                .list();
	}
    /**
     * The handler gets this table's update builder plus getters naming its bill, batch and page
     * columns, so each ticket table is cleaned by the same shared code.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent)  {
    	TicketCleanEventHandler.doTicketClean(iTicketTollService.lambdaUpdate(), ticketCleanEvent, TicketTollEntity::getBillCode,TicketTollEntity::getBatchNo,TicketTollEntity::getPageNo);
    }


	/**
	 * Only TOLL is returned, so this service answers for that single ticket type.
	 */
	@Override
	public Set<TicketCodeConst> getTicketCode() {
		return Sets.newHashSet(TicketCodeConst.TOLL);
	}

	@Override
	public List<TicketTollEntity> newArrayList() {
		return Lists.newArrayList();
	}

	/**
	 * A renew request inserts every row as new; otherwise rows are updated by primary key, so each
	 * one must already carry its id.
	 */
	@Override
	public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketTollEntity> rows) {
		if (imagingDataParam.isRenew()){
			iTicketTollService.saveBatch(rows);
		} else {
			iTicketTollService.updateBatchById(rows);
		}
	}

	@Override
	public Class<TicketTollEntity> getMainEntityClass() {
		return TicketTollEntity.class;
	}

	@Override
	public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
		// Each row becomes a property map wrapped in an InvoiceInfo, and peek then adds the
		// ticketCode key to that record's invoice-main map so readers can tell the ticket type.
		return findByBillCode(billCode).stream()
				.map(BeanUtils::beanToMap)
				.map(ImagingBillDataMsg.InvoiceInfo::new)
		        .peek(ii->ii.getInvoiceMain().put("ticketCode",TicketCodeConst.TOLL.getCode()))
                .collect(Collectors.toList());
	}

}
