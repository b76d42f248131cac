package com.calnelor.delivery.cloud.tax.api.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 业务运行轨迹表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface BusinessOperateMapper extends BaseMapper<BusinessOperate> {

}
