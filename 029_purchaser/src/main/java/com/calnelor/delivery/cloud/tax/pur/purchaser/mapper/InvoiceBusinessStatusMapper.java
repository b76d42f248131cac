package com.calnelor.delivery.cloud.tax.pur.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;

import org.apache.ibatis.annotations.Mapper;

/**
 * 类描述... 业务单状态变更Mapper接口
 */
@Mapper
public interface InvoiceBusinessStatusMapper extends BaseMapper<InvoiceBusinessStatus> {
}
