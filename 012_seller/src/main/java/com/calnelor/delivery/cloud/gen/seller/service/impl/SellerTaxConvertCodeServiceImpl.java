package com.calnelor.delivery.cloud.gen.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerTaxConvertCodeEntity;
import com.calnelor.delivery.cloud.gen.seller.mapper.SellerTaxConvertCodeMapper;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerTaxConvertCodeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Service
public class SellerTaxConvertCodeServiceImpl extends ServiceImpl<SellerTaxConvertCodeMapper, SellerTaxConvertCodeEntity> implements ISellerTaxConvertCodeService {

}
