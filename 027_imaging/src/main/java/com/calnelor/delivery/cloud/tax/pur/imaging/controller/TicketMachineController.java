/*
 * Provides one paged, filtered listing of invoice rows. Page settings are bound from the query
 * string and a filter map from the optional body. Both go to the service's page call through an
 * ExampleWrapper built for the entity, and ViewPage converts the result into the response. No
 * state is held beyond the injected service.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketMachineEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketMachineService;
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
 * 通用机打发票Controller
 */
@RestController
@ApiOperation(value = "通用机打发票")
@RequestMapping("/imaging/bill/machine")
public class TicketMachineController {

	/**
	 * Generic service for these invoice rows; its page method performs the query.
	 */
	@Autowired
	private ITicketMachineService iTicketMachineService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "通用机打发票列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:machine:list')")
	public PageResult<TicketMachineEntity> list(@RequestBody(required = false) Map<String, String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketMachineEntity> page){
		// A missing body leaves params null, and the wrapper receives that null unchanged.
		return ViewPage.of(iTicketMachineService.page(
				page
				,new ExampleWrapper(TicketMachineEntity.class,params)
		));
	}

}
