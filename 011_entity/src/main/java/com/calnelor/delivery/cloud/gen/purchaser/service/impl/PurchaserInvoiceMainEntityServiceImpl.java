package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserInvoiceMainEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceMainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceMainEntityServiceImpl extends ServiceImpl<PurchaserInvoiceMainEntityMapper, PurchaserInvoiceMainEntity> implements IPurchaserInvoiceMainService {

}
