/*
 * MyBatis-Plus mapper for InvoiceAuthEntity; every query and write comes from BaseMapper, none are
 * declared here.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.auth.entity.InvoiceAuthEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvoiceAuthMapper extends BaseMapper<InvoiceAuthEntity> {

}
