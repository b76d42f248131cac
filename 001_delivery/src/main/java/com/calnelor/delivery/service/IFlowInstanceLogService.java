/*
 * Service contract for FlowInstanceLog, with the CRUD inherited from IService and one query
 * method.
 */
package com.calnelor.delivery.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.entity.FlowInstanceLog;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 流程请求日志 服务类
 * </p>
 *
 */
public interface IFlowInstanceLogService extends IService<FlowInstanceLog> {
    /**
     * Returns rows as raw Maps, not FlowInstanceLog entities.
     */
    public List<Map> querys(Map<String, Object> params);
}
