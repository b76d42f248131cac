package com.calnelor.delivery.cloud.gen.seller.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceRelationEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ISellerInvoiceRelationService extends IService<SellerInvoiceRelationEntity> {

}
