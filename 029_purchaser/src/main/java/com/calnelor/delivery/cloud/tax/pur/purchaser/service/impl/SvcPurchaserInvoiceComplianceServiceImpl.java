/*
 * Replaces the compliance check rows of one invoice in a transaction of its own. All rows with the
 * given invoice id are deleted first, then the given list is batch-inserted.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceComplianceEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceComplianceService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceComplianceService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcPurchaserInvoiceComplianceServiceImpl implements ISvcPurchaserInvoiceComplianceService {

    private static final Logger log = LoggerFactory.getLogger(SvcPurchaserInvoiceComplianceServiceImpl.class);

    @Autowired
    private IPurchaserInvoiceComplianceService iPurchaserInvoiceComplianceService;

    /**
     * When called through the Spring proxy, REQUIRES_NEW suspends any caller transaction, so this
     * delete and insert commit or roll back on their own. The entities are saved as given;
     * invoiceId only selects the rows to delete.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveNewTx(List<PurchaserInvoiceComplianceEntity> invoiceComplianceList, Long invoiceId) {
        try {
            iPurchaserInvoiceComplianceService.remove(new LambdaQueryWrapper<PurchaserInvoiceComplianceEntity>()
                    .eq(PurchaserInvoiceComplianceEntity::getInvoiceId, invoiceId));
            iPurchaserInvoiceComplianceService.saveBatch(invoiceComplianceList);
        } catch (Exception e) {
            // The exception is logged and rethrown, so the new transaction rolls back and the
            // caller still receives it.
            log.error("并发插入合规校验异常", e);
            throw e;
        }
    }
}
