/*
 * Service contract for OqsengineSdkOmAuditLog, with the CRUD inherited from IService and a single
 * extra query.
 */
package com.calnelor.delivery.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.entity.OqsengineSdkOmAuditLog;

import java.util.List;
import java.util.Map;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IOqsengineSdkOmAuditLogService extends IService<OqsengineSdkOmAuditLog> {
    /**
     * Each row is returned as a raw Map rather than an entity.
     */
    public List<Map> querys(Map<String, Object> params);
}
