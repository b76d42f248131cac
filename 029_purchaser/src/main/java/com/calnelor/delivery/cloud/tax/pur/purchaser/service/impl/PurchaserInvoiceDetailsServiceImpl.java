package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.purchaser.mapper.PurchaserInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceDetailsService;

import org.springframework.stereotype.Service;

/**
 * 类描述... 采购发票明细服务实现类
 */
@Service
public class PurchaserInvoiceDetailsServiceImpl
        extends ServiceImpl<PurchaserInvoiceDetailsMapper, PurchaserInvoiceDetails>
        implements IPurchaserInvoiceDetailsService {

}
