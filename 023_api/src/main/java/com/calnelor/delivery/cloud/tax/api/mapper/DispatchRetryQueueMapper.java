package com.calnelor.delivery.cloud.tax.api.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.api.entity.DispatchRetryQueue;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 分发中心消息重试表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DispatchRetryQueueMapper extends BaseMapper<DispatchRetryQueue> {

}
