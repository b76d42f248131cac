package com.calnelor.delivery.cloud.gen.seller.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceRelationEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface SellerInvoiceRelationMapper extends BaseMapper<SellerInvoiceRelationEntity> {

}
