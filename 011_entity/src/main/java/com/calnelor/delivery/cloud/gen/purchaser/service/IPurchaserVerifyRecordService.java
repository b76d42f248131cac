package com.calnelor.delivery.cloud.gen.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserVerifyRecordEntity;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface IPurchaserVerifyRecordService extends IService<PurchaserVerifyRecordEntity> {

}
