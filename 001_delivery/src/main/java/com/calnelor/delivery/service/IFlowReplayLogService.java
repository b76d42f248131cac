/*
 * Service contract for FlowReplayLog, with the generic IService CRUD and one query method.
 */
package com.calnelor.delivery.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.entity.FlowReplayLog;

import java.util.List;
import java.util.Map;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IFlowReplayLogService extends IService<FlowReplayLog> {
    /**
     * Results are untyped maps keyed by column.
     */
    public List<Map> querys(Map<String, Object> params);
}
