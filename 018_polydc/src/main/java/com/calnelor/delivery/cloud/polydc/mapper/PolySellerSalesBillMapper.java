/*
 * MyBatis-Plus mapper that supplies BaseMapper's standard CRUD operations for
 * SellerSalesBillMainEntity rows.
 */
package com.calnelor.delivery.cloud.polydc.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PolySellerSalesBillMapper extends BaseMapper<SellerSalesBillMainEntity> {
}
