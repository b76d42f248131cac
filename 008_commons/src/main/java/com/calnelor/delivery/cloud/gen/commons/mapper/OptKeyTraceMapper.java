package com.calnelor.delivery.cloud.gen.commons.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  操作键跟踪表Mapper 接口
 * </p>
 */
@Mapper
public interface OptKeyTraceMapper extends BaseMapper<OptKeyTraceEntity> {

}
