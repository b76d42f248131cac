package com.calnelor.delivery.cloud.cqp.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.KingdeeInvoice;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 金蝶单号与发票明细关系表 Mapper 接口
 * </p>
 */
@Mapper
public interface KingdeeInvoiceMapper extends BaseMapper<KingdeeInvoice> {

}
