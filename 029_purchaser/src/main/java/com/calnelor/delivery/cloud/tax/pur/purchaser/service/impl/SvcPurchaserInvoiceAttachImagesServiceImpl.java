/*
 * Replaces the attachment images stored for one invoice: every row with the given invoice id is
 * deleted, then the supplied list is inserted.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceAttachImageEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceAttachImageService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceAttachImagesService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcPurchaserInvoiceAttachImagesServiceImpl implements ISvcPurchaserInvoiceAttachImagesService {

    private static final Logger log = LoggerFactory.getLogger(SvcPurchaserInvoiceAttachImagesServiceImpl.class);

    @Autowired
    private IPurchaserInvoiceAttachImageService iPurchaserInvoiceAttachImageService;

    /**
     * REQUIRES_NEW suspends any caller transaction and commits this work on its own, so a later
     * rollback in the caller does not undo it.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @Override
    public void saveNewTx(List<PurchaserInvoiceAttachImageEntity> invoiceAttachImagesList, Long invoiceId) {

        // Errors from remove or saveBatch are logged and rethrown, so the delete is rolled back.
        try {
            iPurchaserInvoiceAttachImageService.remove(new LambdaQueryWrapper<PurchaserInvoiceAttachImageEntity>()
                    .eq(PurchaserInvoiceAttachImageEntity::getInvoiceId, invoiceId));
            // The entities are inserted as passed; this method never sets their invoiceId, so each
            // must already carry it for the next call's delete to find them.
            iPurchaserInvoiceAttachImageService.saveBatch(invoiceAttachImagesList);
        } catch (Exception e) {
            // 因为可能存在并发插入拦截
            log.error("并发插入进项发票附件异常", e);
            throw e;
        }

    }

}
