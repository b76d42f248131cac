package com.calnelor.delivery.cloud.gen.imaging.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBusEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface TicketBusMapper extends BaseMapper<TicketBusEntity> {

}
