package com.calnelor.delivery.cloud.gen.seller.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface ISellerSalesBillMainService extends IService<SellerSalesBillMainEntity> {

}
