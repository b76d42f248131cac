package com.calnelor.delivery.cloud.gen.commons.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  操作记录Mapper 接口
 * </p>
 */
@Mapper
public interface AopOperateRecordMapper extends BaseMapper<AopOperateRecordEntity> {

}
