package com.calnelor.delivery.cloud.gen.purchaser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceTurnOutEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface InvoiceTurnOutEntityMapper extends BaseMapper<InvoiceTurnOutEntity> {

}
