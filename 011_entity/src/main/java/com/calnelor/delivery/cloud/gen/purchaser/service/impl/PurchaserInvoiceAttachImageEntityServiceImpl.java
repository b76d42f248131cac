package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceAttachImageEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserInvoiceAttachImageEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceAttachImageService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceAttachImageEntityServiceImpl extends ServiceImpl<PurchaserInvoiceAttachImageEntityMapper, PurchaserInvoiceAttachImageEntity> implements IPurchaserInvoiceAttachImageService {

}
