package com.calnelor.delivery.cloud.gen.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerSalesBillMainMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerSalesBillMainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class SellerSalesBillMainServiceImpl extends ServiceImpl<SellerSalesBillMainMapper, SellerSalesBillMainEntity> implements ISellerSalesBillMainService {

}
