package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessRelation;

/**
 * 类描述... 采购发票与业务单关联服务类
 */
public interface IInvoiceBusinessRelationService extends IService<InvoiceBusinessRelation> {

}
