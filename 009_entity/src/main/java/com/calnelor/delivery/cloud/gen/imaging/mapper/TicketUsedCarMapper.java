package com.calnelor.delivery.cloud.gen.imaging.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUsedCarEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface TicketUsedCarMapper extends BaseMapper<TicketUsedCarEntity> {

}
