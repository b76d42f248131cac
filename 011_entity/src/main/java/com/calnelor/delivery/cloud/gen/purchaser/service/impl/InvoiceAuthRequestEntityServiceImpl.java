package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceAuthRequestEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.InvoiceAuthRequestEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceAuthRequestService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class InvoiceAuthRequestEntityServiceImpl extends ServiceImpl<InvoiceAuthRequestEntityMapper, InvoiceAuthRequestEntity> implements IInvoiceAuthRequestService {

}
