/*
 * MyBatis-Plus data access for InvoiceTurnOut, with all CRUD methods inherited from BaseMapper and
 * none added.
 */
package com.calnelor.delivery.cloud.tax.pur.api.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InvoiceTurnOutMapper extends BaseMapper<InvoiceTurnOut> {

}
