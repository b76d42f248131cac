/*
 * Gives the BillInvoiceMain entity the generic MyBatis-Plus BaseMapper CRUD and query methods,
 * with no custom SQL.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BillInvoiceMainMapper extends BaseMapper<BillInvoiceMain> {
}
