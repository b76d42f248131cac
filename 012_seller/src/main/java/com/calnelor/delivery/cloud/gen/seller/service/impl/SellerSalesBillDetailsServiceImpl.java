package com.calnelor.delivery.cloud.gen.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerSalesBillDetailsMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerSalesBillDetailsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class SellerSalesBillDetailsServiceImpl extends ServiceImpl<SellerSalesBillDetailsMapper, SellerSalesBillDetailsEntity> implements ISellerSalesBillDetailsService {

}
