package com.calnelor.delivery.cloud.tax.logistics.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LogisticsDetailsMapper extends BaseMapper<LogisticsDetails> {

}
