/*
 * Declares an OpenFeign client that sends get, add, update and delete requests for FlowReplayLog
 * records to the delivery service; callers read success and data from the returned R.
 */
package com.calnelor.delivery.controller;

import com.baomidou.mybatisplus.extension.api.R;
import com.calnelor.delivery.entity.FlowReplayLog;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name="delivery", contextId="flowReplayLogFeignApi")
public interface FlowReplayLogFeignApi {

    /**
     * The id is placed into the URL path, while add and update instead send the whole entity as
     * the request body.
     */
    @GetMapping("/flowReplayLog/get/{id}")
    R getById(@PathVariable Long id);

    @PostMapping("/flowReplayLog/add")
    R save(@RequestBody FlowReplayLog entity);

    @PostMapping("/flowReplayLog/update")
    R updateById(@RequestBody FlowReplayLog entity);

    @DeleteMapping("/flowReplayLog/del/{id}")
    R removeById(@PathVariable Long id);

}
