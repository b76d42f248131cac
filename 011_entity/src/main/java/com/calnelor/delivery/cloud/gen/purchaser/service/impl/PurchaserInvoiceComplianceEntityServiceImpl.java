package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceComplianceEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserInvoiceComplianceEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceComplianceService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceComplianceEntityServiceImpl extends ServiceImpl<PurchaserInvoiceComplianceEntityMapper, PurchaserInvoiceComplianceEntity> implements IPurchaserInvoiceComplianceService {

}
