/*
 * Declares an OpenFeign client for OqsengineSdkOmAuditLog records on the delivery service, mapping
 * each of its four methods to one GET, POST or DELETE endpoint under /oqsengineSdkOmAuditLog.
 */
package com.calnelor.delivery.controller;

import com.baomidou.mybatisplus.extension.api.R;
import com.calnelor.delivery.entity.OqsengineSdkOmAuditLog;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name="delivery", contextId="oqsengineSdkOmAuditLogFeignApi")
public interface OqsengineSdkOmAuditLogFeignApi {

    @GetMapping("/oqsengineSdkOmAuditLog/get/{id}")
    R getById(@PathVariable Long id);

    /**
     * Add and update both use POST with the entity as the body and differ only in path, so calling
     * the wrong one is not caught by the HTTP method.
     */
    @PostMapping("/oqsengineSdkOmAuditLog/add")
    R save(@RequestBody OqsengineSdkOmAuditLog entity);

    @PostMapping("/oqsengineSdkOmAuditLog/update")
    R updateById(@RequestBody OqsengineSdkOmAuditLog entity);

    @DeleteMapping("/oqsengineSdkOmAuditLog/del/{id}")
    R removeById(@PathVariable Long id);

}
