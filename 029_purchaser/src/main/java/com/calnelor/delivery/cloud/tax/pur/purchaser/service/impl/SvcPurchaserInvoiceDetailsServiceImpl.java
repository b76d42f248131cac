/*
 * Replaces the line items of one invoice in a transaction of its own. The stored rows for the
 * invoice id are deleted, then the given list is batch-inserted.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceDetailsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcPurchaserInvoiceDetailsServiceImpl implements ISvcPurchaserInvoiceDetailsService {

    private static final Logger log = LoggerFactory.getLogger(SvcPurchaserInvoiceDetailsServiceImpl.class);

    @Autowired
    private IPurchaserInvoiceDetailsService iPurchaserInvoiceDetailsService;

    /**
     * When called through the Spring proxy, REQUIRES_NEW runs the replacement apart from any
     * caller transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveNewTx(List<PurchaserInvoiceDetailsEntity> detailsList, Long invoiceId) {
        try {
            // Each item is bound to the invoice and its id is cleared, so every row is inserted as
            // new. The caller's list objects are changed in place.
            detailsList.forEach(item -> {
                item.setInvoiceId(invoiceId);
                item.setId(null);
            });
            iPurchaserInvoiceDetailsService.remove(new LambdaQueryWrapper<PurchaserInvoiceDetailsEntity>()
                    .eq(PurchaserInvoiceDetailsEntity::getInvoiceId, invoiceId));
            iPurchaserInvoiceDetailsService.saveBatch(detailsList);
        } catch (DuplicateKeyException e) {
            log.error("进项发票明细并发插入异常：", e);
        }
    }
}
