package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessRelation;
import com.calnelor.delivery.cloud.tax.pur.purchaser.mapper.InvoiceBusinessRelationMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessRelationService;

import org.springframework.stereotype.Service;

/**
 * 类描述... 发票与业务关联关系服务实现类
 */
@Service
public class InvoiceBusinessRelationServiceImpl
        extends ServiceImpl<InvoiceBusinessRelationMapper, InvoiceBusinessRelation>
        implements IInvoiceBusinessRelationService {

}
