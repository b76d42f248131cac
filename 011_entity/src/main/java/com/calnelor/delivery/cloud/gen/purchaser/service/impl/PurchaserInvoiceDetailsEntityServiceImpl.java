package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserInvoiceDetailsEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceDetailsEntityServiceImpl extends ServiceImpl<PurchaserInvoiceDetailsEntityMapper, PurchaserInvoiceDetailsEntity> implements IPurchaserInvoiceDetailsService {

}
