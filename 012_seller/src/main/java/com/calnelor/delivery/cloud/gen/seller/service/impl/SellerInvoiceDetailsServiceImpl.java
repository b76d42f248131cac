package com.calnelor.delivery.cloud.gen.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerInvoiceDetailsMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class SellerInvoiceDetailsServiceImpl extends ServiceImpl<SellerInvoiceDetailsMapper, SellerInvoiceDetailsEntity> implements ISellerInvoiceDetailsService {

}
