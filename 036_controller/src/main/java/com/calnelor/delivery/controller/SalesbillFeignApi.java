/*
 * Declares an OpenFeign client through which other code fetches, creates, updates or deletes a
 * Salesbill on the delivery service without writing HTTP calls by hand.
 */
package com.calnelor.delivery.controller;

import com.baomidou.mybatisplus.extension.api.R;
import com.calnelor.delivery.entity.Salesbill;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name="delivery", contextId="salesbillFeignApi")
public interface SalesbillFeignApi {

    @GetMapping("/salesbill/get/{id}")
    R getById(@PathVariable Long id);

    @PostMapping("/salesbill/add")
    R save(@RequestBody Salesbill entity);

    @PostMapping("/salesbill/update")
    R updateById(@RequestBody Salesbill entity);

    /**
     * Deletion uses HTTP DELETE with the id in the path, unlike the add and update calls, which
     * use POST.
     */
    @DeleteMapping("/salesbill/del/{id}")
    R removeById(@PathVariable Long id);

}
