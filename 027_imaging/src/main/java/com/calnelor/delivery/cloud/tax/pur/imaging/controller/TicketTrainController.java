/*
 * Serves one paged list query over TicketTrainEntity rows at POST /imaging/bill/train/list.
 * Optional body filters and query-string paging go to the injected service, and its page is
 * wrapped for the response.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTrainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketTrainService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 火车票 前端控制器
 * </p>
 *
*/
@RestController
@ApiOperation(value = "火车票")
@RequestMapping("/imaging/bill/train")
public class TicketTrainController {

    /**
     * Injected service that runs the paged query; the controller holds no other state.
     */
    @Autowired
    private ITicketTrainService iTicketTrainService;

    /**
     * 火车票列表查询(分页)
     */
    @PostMapping("/list")
    @ApiOperation(value = "火车票列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:train:list')")
    public PageResult<TicketTrainEntity> list(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketTrainEntity> page
    ) {
        // Guarded by the imaging:train:list authority. A missing body leaves params null when it
        // reaches ExampleWrapper with the entity class. The service fills the Page bound from the
        // query string, and ViewPage.of converts it to the returned PageResult.
        return ViewPage.of(
                iTicketTrainService.page(
                        page, new ExampleWrapper<>(TicketTrainEntity.class, params)
                )
        );
    }

}
