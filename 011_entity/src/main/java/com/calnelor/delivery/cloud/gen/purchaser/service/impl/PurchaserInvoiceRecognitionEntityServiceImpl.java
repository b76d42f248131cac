package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceRecognitionEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.PurchaserInvoiceRecognitionEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceRecognitionService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceRecognitionEntityServiceImpl extends ServiceImpl<PurchaserInvoiceRecognitionEntityMapper, PurchaserInvoiceRecognitionEntity> implements IPurchaserInvoiceRecognitionService {

}
