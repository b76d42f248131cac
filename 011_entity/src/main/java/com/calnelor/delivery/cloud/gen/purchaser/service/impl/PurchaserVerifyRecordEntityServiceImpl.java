package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserVerifyRecordEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserVerifyRecordEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserVerifyRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserVerifyRecordEntityServiceImpl extends ServiceImpl<PurchaserVerifyRecordEntityMapper, PurchaserVerifyRecordEntity> implements IPurchaserVerifyRecordService {

}
