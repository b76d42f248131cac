/*
 * Declares an OpenFeign client whose four methods each turn into an HTTP request to the delivery
 * service for reading, adding, updating or deleting one FlowInstanceLog record, returning the
 * untyped R result wrapper.
 */
package com.calnelor.delivery.controller;

import com.baomidou.mybatisplus.extension.api.R;
import com.calnelor.delivery.entity.FlowInstanceLog;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * contextId keeps this client's bean apart from the other clients that share the delivery service
 * name.
 */
@FeignClient(name="delivery", contextId="flowInstanceLogFeignApi")
public interface FlowInstanceLogFeignApi {

    @GetMapping("/flowInstanceLog/get/{id}")
    R getById(@PathVariable Long id);

    @PostMapping("/flowInstanceLog/add")
    R save(@RequestBody FlowInstanceLog entity);

    @PostMapping("/flowInstanceLog/update")
    R updateById(@RequestBody FlowInstanceLog entity);

    @DeleteMapping("/flowInstanceLog/del/{id}")
    R removeById(@PathVariable Long id);

}
