/*
 * Extends the generic relation service with a remove by query and a batch save, named like the
 * detail service's counterparts that run in a new transaction.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceRelation;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface SellerInvoiceRelationService extends IService<SellerInvoiceRelation> {

    boolean removeNewTx(QueryWrapper<SellerInvoiceRelation> relationQuery);

    boolean saveNewTx(List<SellerInvoiceRelation> relationList);
}
