/*
 * Lists and deletes image bill page records. Paging comes from the query string and an optional
 * filter map from the body. An ExampleWrapper over the page entity drives the service's page
 * query, and ViewPage shapes the reply. Removal sends the id list to the service and reports its
 * boolean result. The endpoints share only the injected service.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillPageService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 影像单据文件Controller
 */
@RestController
@ApiOperation(value = "影像单据文件")
@RequestMapping("/imaging/bill/page")
public class TicketBillPageController {

	@Autowired
	private ITicketBillPageService iTicketBillPageService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "影像单据分页列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:page:list')")
	public PageResult<TicketBillPageEntity> list(@RequestBody(required = false) Map<String, String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketBillPageEntity> page){
		// Params may be null when the body is left out; it is handed to the wrapper unchanged.
		return ViewPage.of(iTicketBillPageService.page(
				page
				,new ExampleWrapper(TicketBillPageEntity.class,params)
		));
	}

	/**
	 * 影像单据分页批量删除
	 */
	@PostMapping("/removeByIds")
	@ApiOperation(value = "影像单据分页批量删除")
	@PreAuthorize("hasAuthority('imaging:page:del')")
	public AjaxResult removeByIds(@RequestBody List<Long> idList) {
		// A true result from the service becomes a success response and false a failure, without
		// saying which ids were not removed.
		return ViewResult.of(iTicketBillPageService.removeByIds(idList));
	}
}
