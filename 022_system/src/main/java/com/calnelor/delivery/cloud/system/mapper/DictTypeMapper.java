package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.DictType;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 字典类型表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DictTypeMapper extends BaseMapper<DictType> {

}
