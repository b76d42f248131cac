/*
 * MyBatis-Plus mapper that gives TaxConvertCode entities the inherited generic CRUD methods and
 * adds no custom queries.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.sale.salesbill.entity.TaxConvertCode;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TaxConvertCodeMapper extends BaseMapper<TaxConvertCode> {

}
