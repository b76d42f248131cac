/*
 * MyBatis-Plus mapper that inherits generic CRUD for sales bill detail entities and declares no
 * custom queries. It is registered under the explicit bean name saleSellerSalesBillDetailsMapper.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.stereotype.Component;

@Mapper
@Component("saleSellerSalesBillDetailsMapper")
public interface SellerSalesBillDetailsMapper extends BaseMapper<SellerSalesBillDetails> {

}
