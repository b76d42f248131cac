/*
 * Stores and reads plane-ticket rows through the injected MyBatis-Plus service, filtering by bill
 * code, batch number, page number and invoice id. All queries, batch writes and cleans go through
 * that one service, and the class keeps no other state between calls. loadByBillCode reuses
 * findByBillCode and reshapes each row into a map before wrapping it as invoice info.
 * handleEntityExtra builds an entity from a split entity map and extra map.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketPlaneEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketPlaneService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.TicketCodeConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketPlaneService;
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
public class SvcTicketPlaneServiceImpl implements ISvcTicketPlaneService, ISvcTicketCleaner, ISvcTicketQuerier{

    private static final Logger log = LoggerFactory.getLogger(SvcTicketPlaneServiceImpl.class);

    @Autowired
    private ITicketPlaneService iTicketPlaneService;

    /**
     * Looks up the one row matching both bill code and invoice id, giving an empty Optional when
     * nothing matches; the query expects the pair to identify at most one row.
     */
    @Override
    public Optional<TicketPlaneEntity> getByBillCodeAndInvoiceId(String billCode, Serializable invoiceId) {
        return iTicketPlaneService.lambdaQuery()
            .eq(TicketPlaneEntity::getBillCode, billCode)
            .eq(TicketPlaneEntity::getInvoiceId, invoiceId)
            .oneOpt();
    }

    @Override
    public List<TicketPlaneEntity> findByBillCode(String billCode){
        return iTicketPlaneService.lambdaQuery()
            .eq(TicketPlaneEntity::getBillCode, billCode)
            .list();
    }

    @Override
    public List<TicketPlaneEntity> findByBillPage(TicketBillPageEntity billPage) {
        // Bill code and batch number always filter. The page condition is added only when pageNo
        // is above zero, so pageNo 0 returns every page of the batch, while pageNo 3 returns only
        // rows on page 3.
        return iTicketPlaneService.lambdaQuery()
            .eq(TicketPlaneEntity::getBillCode, billPage.getBillCode())
            .eq(TicketPlaneEntity::getBatchNo, billPage.getBatchNo())
            .eq(billPage.getPageNo() > 0, TicketPlaneEntity::getPageNo, billPage.getPageNo())
            .list();
    }

    /**
     * Passes a fresh update chain and this table's bill code, batch number and page number getters
     * to the shared handler, which scopes the clean by those columns.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        TicketCleanEventHandler.doTicketClean(
            iTicketPlaneService.lambdaUpdate(),
            ticketCleanEvent,
            TicketPlaneEntity::getBillCode,
            TicketPlaneEntity::getBatchNo,
            TicketPlaneEntity::getPageNo
        );
    }

    /**
     * Builds a new one-element set on every call, so a caller that changes the returned set cannot
     * affect later calls.
     */
    @Override
    public Set<TicketCodeConst> getTicketCode() {
        return Sets.newHashSet(TicketCodeConst.PLANE);
    }

    @Override
    public List<TicketPlaneEntity> newArrayList() {
        return Lists.newArrayList();
    }

    /**
     * isRenew chooses between inserting every row as new and updating existing rows by primary
     * key, so rows sent down the update path must already carry their ids.
     */
    @Override
    public void saveOrUpdate(ImagingDataParam imagingDataParam, Collection<TicketPlaneEntity> rows) {
        if(imagingDataParam.isRenew()){
            iTicketPlaneService.saveBatch(rows);
        } else {
            iTicketPlaneService.updateBatchById(rows);
        }
    }

    @Override
    public Class<TicketPlaneEntity> getMainEntityClass() {
        return TicketPlaneEntity.class;
    }

    @Override
    public List<ImagingBillDataMsg.InvoiceInfo> loadByBillCode(String billCode) {
        return findByBillCode(billCode).stream()
            .map(plane ->{
                // The entity's fields become map keys, and the puts that follow overwrite or add
                // keys so that each map holds invoiceCode, invoiceNo and ticketCode before
                // InvoiceInfo is built from it.
                Map<String, Object> map = BeanUtils.beanToMap(plane);
                // A fixed marker replaces any invoice code, and the e-ticket number is used as the
                // invoice number; for example, a row with eticketNo "X1" yields invoiceNo "X1".
                map.put("invoiceCode", "NON-VATTICKETPLANE");
                map.put("invoiceNo", plane.getEticketNo());
                map.put("ticketCode", TicketCodeConst.PLANE.getCode());
                return map;
            })
            .map(ImagingBillDataMsg.InvoiceInfo::new)
            .collect(Collectors.toList());
    }

    /**
     * The key move below has to happen before toEntityObj runs. If the extra map has no eTicketNo,
     * remove returns null and eticketNo is put as null.
     */
    @Override
    public Optional<TicketPlaneEntity> handleEntityExtra(EntityDomainExtra mEntityExtra) {
        Map<String, Object> entityMap = mEntityExtra.getEntityMap();
        Map<String, Object> extraMap = mEntityExtra.getExtraMap();
        // move the extra "eTicketNo" value onto the entity's "eticketNo" field
        entityMap.put("eticketNo", extraMap.remove("eTicketNo"));
        // The cast assumes toEntityObj produces a TicketPlaneEntity. Because Optional.of is used,
        // a null result would throw instead of giving an empty Optional.
        return Optional.of((TicketPlaneEntity) mEntityExtra.toEntityObj());
    }
}
