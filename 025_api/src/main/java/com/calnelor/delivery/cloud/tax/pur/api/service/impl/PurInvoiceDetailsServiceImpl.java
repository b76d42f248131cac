/*
 * Serves the detail lines of purchaser invoices. It has a filtered list query and a replace-all
 * save for one invoice that runs in its own transaction.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.api.mapper.PurInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceDetailsService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 采购发票明细 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class PurInvoiceDetailsServiceImpl extends ServiceImpl<PurInvoiceDetailsMapper, PurchaserInvoiceDetails> implements IPurInvoiceDetailsService {

    @Override
    public List<PurchaserInvoiceDetails> list(PurchaserInvoiceDetails purInvoiceDetail) {
        // Each filter is added only when its value is given: blank code or number, or a null
        // invoice id, is skipped. A probe with all three blank returns every detail row.
        return lambdaQuery()
                .eq(StringUtils.isNotBlank(purInvoiceDetail.getInvoiceCode()), InvoiceDetails::getInvoiceCode, purInvoiceDetail.getInvoiceCode())
                .eq(StringUtils.isNotBlank(purInvoiceDetail.getInvoiceNo()), InvoiceDetails::getInvoiceNo, purInvoiceDetail.getInvoiceNo())
                .eq(purInvoiceDetail.getInvoiceId() != null, InvoiceDetails::getInvoiceId, purInvoiceDetail.getInvoiceId())
                .list();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveNewTx(List<PurchaserInvoiceDetails> detailsList, Long invoiceId) {
        try {
            // The existing details of the invoice are deleted first, so the batch replaces them
            // rather than adding to them.
            remove(new LambdaQueryWrapper<PurchaserInvoiceDetails>().eq(InvoiceDetails::getInvoiceId, invoiceId));
            saveBatch(detailsList);
        } catch (DuplicateKeyException e) {
            log.error("明细并发插入异常：{}", e);
        }
    }

}
