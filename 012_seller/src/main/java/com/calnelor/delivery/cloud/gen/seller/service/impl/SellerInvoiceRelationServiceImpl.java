package com.calnelor.delivery.cloud.gen.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceRelationEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerInvoiceRelationMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceRelationService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class SellerInvoiceRelationServiceImpl extends ServiceImpl<SellerInvoiceRelationMapper, SellerInvoiceRelationEntity> implements ISellerInvoiceRelationService {

}
