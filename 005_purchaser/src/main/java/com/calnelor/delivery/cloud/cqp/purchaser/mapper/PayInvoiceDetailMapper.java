package com.calnelor.delivery.cloud.cqp.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.PayInvoiceDetail;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 付款单-发票明细关系表 Mapper 接口
 * </p>
 */
@Mapper
public interface PayInvoiceDetailMapper extends BaseMapper<PayInvoiceDetail> {

}
