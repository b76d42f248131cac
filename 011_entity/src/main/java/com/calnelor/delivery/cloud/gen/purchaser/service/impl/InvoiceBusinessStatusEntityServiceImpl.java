package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceBusinessStatusEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.InvoiceBusinessStatusEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceBusinessStatusService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class InvoiceBusinessStatusEntityServiceImpl extends ServiceImpl<InvoiceBusinessStatusEntityMapper, InvoiceBusinessStatusEntity> implements IInvoiceBusinessStatusService {

}
