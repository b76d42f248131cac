package com.calnelor.delivery.cloud.tax.logistics.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsMain;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LogisticsMainMapper extends BaseMapper<LogisticsMain> {

}
