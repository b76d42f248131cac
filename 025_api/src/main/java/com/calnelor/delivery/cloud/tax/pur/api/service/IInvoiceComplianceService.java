/*
 * Service contract for InvoiceCompliance records: it inherits generic CRUD from IService and adds
 * one batch save that also takes the owning invoice id.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceCompliance;

import java.util.List;

/**
 * <p>
 * 合规检查结果表 服务类
 * </p>
 */
public interface IInvoiceComplianceService extends IService<InvoiceCompliance> {

    void saveNewTx(List<InvoiceCompliance> complianceList, Long invoiceId);
}
