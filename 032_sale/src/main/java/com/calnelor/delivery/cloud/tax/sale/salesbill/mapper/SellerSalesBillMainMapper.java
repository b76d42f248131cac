/*
 * MyBatis-Plus mapper that inherits generic CRUD for main sales bill entities. It is registered
 * under the explicit bean name saleSellerSalesBillMainMapper.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component("saleSellerSalesBillMainMapper")
public interface SellerSalesBillMainMapper extends BaseMapper<SellerSalesBillMain> {

}
