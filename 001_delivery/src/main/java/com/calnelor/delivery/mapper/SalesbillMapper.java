/*
 * MyBatis-Plus mapper for Salesbill, with the CRUD from BaseMapper and one extra query whose SQL
 * is built at runtime.
 */
package com.calnelor.delivery.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.entity.Salesbill;
import com.calnelor.ultraman.bocp.gen.sql.MybatisSQLTemplate;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;

/**
 * <p>
 * 销售单 Mapper 接口
 * </p>
 *
 */
public interface SalesbillMapper extends BaseMapper<Salesbill> {
    /**
     * The params map goes to MybatisSQLTemplate.querys, which produces the SQL, and each row comes
     * back as a Map.
     */
    @SelectProvider(type = MybatisSQLTemplate.class, method = "querys")
    List<Map> querys(Map<String, Object> params);
}
