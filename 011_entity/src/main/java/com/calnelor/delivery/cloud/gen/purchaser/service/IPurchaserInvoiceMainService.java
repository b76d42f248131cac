package com.calnelor.delivery.cloud.gen.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface IPurchaserInvoiceMainService extends IService<PurchaserInvoiceMainEntity> {

}
