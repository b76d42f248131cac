package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.DataAuth;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 数据权限表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DataAuthMapper extends BaseMapper<DataAuth> {

}
