package com.calnelor.delivery.cloud.gen.purchaser.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceTurnOutEntity;
import com.calnelor.delivery.cloud.gen.purchaser.mapper.InvoiceTurnOutEntityMapper;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceTurnOutService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class InvoiceTurnOutEntityServiceImpl extends ServiceImpl<InvoiceTurnOutEntityMapper, InvoiceTurnOutEntity> implements IInvoiceTurnOutService {

}
