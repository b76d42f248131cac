/*
 * Replaces the compliance rows of one invoice in a new transaction by deleting all rows with the
 * given invoice_id and batch-saving the supplied list. Any failure is logged and rethrown, so the
 * delete and the insert stand or fall together, apart from the caller's own transaction.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceCompliance;
import com.calnelor.delivery.cloud.tax.pur.api.mapper.InvoiceComplianceMapper;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceComplianceService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 发票合规 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class InvoiceComplianceServiceImpl extends ServiceImpl<InvoiceComplianceMapper, InvoiceCompliance> implements IInvoiceComplianceService {

    /**
     * 在新事务中删除该发票已有的合规记录，再批量保存
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void saveNewTx(List<InvoiceCompliance> invoiceComplianceList, Long invoiceId) {
        try {
            // The delete runs before the insert so that the list fully replaces the stored
            // compliance set for that invoice.
            remove(new QueryWrapper<InvoiceCompliance>().eq("invoice_id", invoiceId));
            saveBatch(invoiceComplianceList);
        } catch (Exception e) {
            // Any exception is logged here and rethrown, so the delete is rolled back.
            log.error("并发插入异常", e);
            throw e;
        }
    }
}
