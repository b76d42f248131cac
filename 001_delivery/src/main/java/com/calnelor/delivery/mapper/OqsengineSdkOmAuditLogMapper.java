/*
 * MyBatis-Plus mapper for OqsengineSdkOmAuditLog, with the CRUD inherited from BaseMapper and one
 * provider-built query.
 */
package com.calnelor.delivery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.entity.OqsengineSdkOmAuditLog;
import com.calnelor.ultraman.bocp.gen.sql.MybatisSQLTemplate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface OqsengineSdkOmAuditLogMapper extends BaseMapper<OqsengineSdkOmAuditLog> {
    /**
     * The statement comes from MybatisSQLTemplate.querys at call time. The results are untyped
     * maps, not OqsengineSdkOmAuditLog entities, so callers read columns by key.
     */
    @SelectProvider(type = MybatisSQLTemplate.class, method = "querys")
    List<Map> querys(Map<String, Object> params);
}
