package com.calnelor.delivery.cloud.gen.commons.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  可重试分发队列Mapper 接口
 * </p>
 */
@Mapper
public interface AopRetryableQueueMapper extends BaseMapper<AopRetryableQueueEntity> {

}
