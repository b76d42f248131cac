/*
 * Reads and writes train-ticket rows through the generated MyBatis-Plus table service and plugs
 * that table into the shared ticket cleaning and querying contracts. Lookups filter by bill code,
 * narrowed either by invoice id or by batch and page. Incoming data passes through
 * handleEntityExtra, which stores the start date as yyyyMMdd text and moves the invoice number
 * into ticketNo. loadByBillCode works the other way on output, building an invoice code and number
 * from those same fields so train rows look like other invoices.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.map.MapUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTrainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTrainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketTrainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketQuerier;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SvcTicketTrainServiceImpl implements ISvcTicketTrainService,ISvcTicketCleaner,ISvcTicketQuerier{
	
	private static final Logger log = LoggerFactory.getLogger(SvcTicketTrainServiceImpl.class);

    
    /**
     * Generated single-table service used for every query and write in this class.
     */
    @Autowired
    private ITicketTrainService iTicketTrainService;
    
    @Override
    public Optional<TicketTrainEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        // Both conditions are ANDed; oneOpt gives an empty Optional when no row matches.
        return iTicketTrainService
                .lambdaQuery()
                .eq(TicketTrainEntity::getBillCode, billCode)
                .eq( TicketTrainEntity::getInvoiceId, invoiceId )
                .oneOpt();
    }

    @Override
    public List<TicketTrainEntity> findByBillCode(String billCode) {
        return iTicketTrainService
                .lambdaQuery()
                .eq(TicketTrainEntity::getBillCode, billCode)
                .list();
    }

	@Override
	public List<TicketTrainEntity> findByBillPage(TicketBillPageEntity billPage) {
        // a page number of 0 or less selects every page of the batch
        return iTicketTrainService
                .lambdaQuery()
                .eq(TicketTrainEntity::getBillCode, billPage.getBillCode())
                .eq(TicketTrainEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo()>0,TicketTrainEntity::getPageNo, billPage.getPageNo())
                .list();
	}
    @Override
	public void doTicketClean(TicketCleanEvent ticketCleanEvent)  {
    	// The handler gets this table's update builder and the getters for its bill, batch and
    	// page columns, so cleaning rules stay shared across ticket tables.
    	TicketCleanEventHandler.doTicketClean(iTicketTrainService.lambdaUpdate(), ticketCleanEvent, TicketTrainEntity::getBillCode,TicketTrainEntity::getBatchNo,TicketTrainEntity::getPageNo);
    }


	@Override
	public Set<TicketCodeConst> getTicketCode() {
		return Sets.newHashSet(TicketCodeConst.TRAIN);
	}

	@Override
	public List<TicketTrainEntity> newArrayList() {
		return Lists.newArrayList();
	}

	@Override
	public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketTrainEntity> rows) {
		// A renew request inserts every row; otherwise rows are updated by primary key, so each
		// must already hold its id.
		if (imagingDataParam.isRenew()){
			iTicketTrainService.saveBatch(rows);
		} else {
			iTicketTrainService.updateBatchById(rows);
		}
	}

	@Override
	public Class<TicketTrainEntity> getMainEntityClass() {
		return TicketTrainEntity.class;
	}

	@Override
	public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
		return findByBillCode(billCode).stream()
				.map(train->{
				    // train tickets have no invoice code/number, so synthesize them
				    Map<String,Object> map=BeanUtils.beanToMap(train);
				    // Every train row gets this same fixed invoice code.
				    map.put("invoiceCode","NON-VATTICKETTRAIN");
				    // The invoice number is ticket number, train and start date joined with no
				    // separator: ticket A1, train G7 and start-date text S give A1G7S, and a null
				    // part appears as the text null.
				    map.put("invoiceNo", String.format("%s%s%s", train.getTicketNo(),train.getTrains(),train.getStartDate()));
				    // The ticket type is added to the map itself, before it is wrapped in an
				    // InvoiceInfo.
				    map.put("ticketCode",TicketCodeConst.TRAIN.getCode());
				    return map;
                })
				.map(ImagingBillDataMsg.InvoiceInfo::new)
                .collect(Collectors.toList());
	}

	  @Override
	    public Optional<TicketTrainEntity> handleEntityExtra(EntityDomainExtra mEntityExtra) {
	        Map<String,Object> entityMap=mEntityExtra.getEntityMap();
	        // startDate arrives as a long timestamp and is rewritten as the yyyyMMdd text of its
	        // local date, the form that loadByBillCode later joins into the invoice number; when
	        // the key is missing the entity map is left unchanged.
	        Long startDate = MapUtil.getLong(entityMap, "startDate");
            if (startDate!=null) {
                entityMap.put("startDate",
                        DateUtils.format(DateUtils.toLocalDateTime(startDate.longValue()).toLocalDate(),"yyyyMMdd"));
            }
	        Map<String,Object> extraMap=mEntityExtra.getExtraMap();
	        // remove takes invoiceNo out of the extra map so it is kept only as ticketNo; if it
	        // was absent, ticketNo is set to null.
	        entityMap.put("ticketNo", extraMap.remove("invoiceNo"));
	        // Optional.of makes the result never empty, and the cast expects toEntityObj to yield
	        // a train entity.
	        return Optional.of((TicketTrainEntity) mEntityExtra.toEntityObj());
	    }
}
