/*
 * Extends the generic detail service with a filtered list, plus save and remove operations that
 * run in their own transactions and report failure as false.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface SellerInvoiceDetailService extends IService<SellerInvoiceDetails> {

    List<SellerInvoiceDetails> list(SellerInvoiceDetails mainSellerInvoice);

    boolean saveNewTx(List<SellerInvoiceDetails> detailList);

    boolean removeNewTx(QueryWrapper<SellerInvoiceDetails> detatilQuery);
}
