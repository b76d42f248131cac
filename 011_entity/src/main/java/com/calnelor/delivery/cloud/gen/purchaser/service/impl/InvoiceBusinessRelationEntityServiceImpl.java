package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceBusinessRelationEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.InvoiceBusinessRelationEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceBusinessRelationService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class InvoiceBusinessRelationEntityServiceImpl extends ServiceImpl<InvoiceBusinessRelationEntityMapper, InvoiceBusinessRelationEntity> implements IInvoiceBusinessRelationService {

}
