/*
 * Offers one paged, filtered listing of ticket rows. Page settings from the query string and an
 * optional filter map from the body go into the service's page call, with an ExampleWrapper over
 * the entity. ViewPage wraps the result. No state is held beyond the injected service.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBusEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBusService;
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
 * 客运票(公交车/客运汽车/船)Controller
 */
@RestController
@ApiOperation(value = "客运票(公交车/客运汽车/船)")
@RequestMapping("/imaging/bill/bus")
public class TicketBusController {

	/**
	 * Generic service for these ticket rows; its page method runs the query.
	 */
	@Autowired
	private ITicketBusService iTicketBusService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "客运票列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:bus:list')")
	public PageResult<TicketBusEntity> list(@RequestBody(required = false) Map<String, String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketBusEntity> page){
		// A request without a body passes a null params map to the wrapper unchanged.
		return ViewPage.of(iTicketBusService.page(
				page
				,new ExampleWrapper(TicketBusEntity.class,params)
		));
	}

}
