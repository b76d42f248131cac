package com.calnelor.delivery.cloud.tax.pur.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessRelation;

import org.apache.ibatis.annotations.Mapper;

/**
 * 类描述... 采购发票与业务单关联Mapper接口
 */
@Mapper
public interface InvoiceBusinessRelationMapper extends BaseMapper<InvoiceBusinessRelation> {
}
