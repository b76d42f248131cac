package com.calnelor.delivery.cloud.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.system.entity.Dict;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 字典表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DictMapper extends BaseMapper<Dict> {

}
