/*
 * Service contract for Salesbill, with the generic IService CRUD and one query.
 */
package com.calnelor.delivery.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.entity.Salesbill;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 销售单 服务类
 * </p>
 *
 */
public interface ISalesbillService extends IService<Salesbill> {
    /**
     * Each result row arrives as an untyped Map.
     */
    public List<Map> querys(Map<String, Object> params);
}
