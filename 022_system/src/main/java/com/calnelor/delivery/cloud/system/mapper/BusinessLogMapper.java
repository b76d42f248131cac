package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 业务日志 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface BusinessLogMapper extends BaseMapper<BusinessLog> {

}
