/*
 * Lists and deletes image bill file records. Listing binds page settings from the query string and
 * a filter map from the optional body. It runs the service's page query with an ExampleWrapper
 * built for the file entity and wraps the result with ViewPage. Deletion passes the id list
 * straight to the service and turns its boolean outcome into an AjaxResult. The two endpoints
 * share only the injected service and need no call order.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillFileEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillFileService;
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
@RequestMapping("/imaging/bill/file")
public class TicketBillFileController {

	@Autowired
	private ITicketBillFileService iTicketBillFileService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "影像单据文件列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:file:list')")
	public PageResult<TicketBillFileEntity> list(
			@RequestBody(required = false) Map<String,
					String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketBillFileEntity> page){
		// A request without a body leaves params null, and that null goes to the wrapper as is.
		return ViewPage.of(iTicketBillFileService.page(
				page
				,new ExampleWrapper(TicketBillFileEntity.class,params)
		));
	}

	/**
	 * 影像单据文件批量删除
	 */
	@PostMapping("/removeByIds")
	@ApiOperation(value = "影像单据分页批量删除")
	@PreAuthorize("hasAuthority('imaging:file:del')")
	public AjaxResult removeByIds(@RequestBody List<Long> idList) {
		// The body is required here, so a request without one fails before this method runs; the
		// service's true or false result becomes the response's success flag.
		return ViewResult.of(iTicketBillFileService.removeByIds(idList));
	}

}
