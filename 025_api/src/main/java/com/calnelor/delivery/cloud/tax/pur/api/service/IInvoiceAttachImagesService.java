/*
 * Service contract for InvoiceAttachImages records: it inherits generic CRUD from IService and
 * adds one batch save that also takes the owning invoice id.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceAttachImages;

import java.util.List;

/**
 * <p>
 * 采票分离文件表 服务类
 * </p>
 */
public interface IInvoiceAttachImagesService extends IService<InvoiceAttachImages> {

    void saveNewTx(List<InvoiceAttachImages> attachImages, Long invoiceId);
}
