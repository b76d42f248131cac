/*
 * Offers one paged, filtered listing of attachment rows. Page settings are bound from the query
 * string and a filter map from the optional JSON body. Both go into the service's page call, and
 * ViewPage turns the returned MyBatis-Plus page into the response. No state is kept beyond the
 * injected service.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketAttachmentEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketAttachmentService;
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
 * 附件Controller
 */
@RestController
@ApiOperation(value = "附件")
@RequestMapping("/imaging/bill/attachment")
public class TicketAttachmentController {

	/**
	 * Generic attachment service whose page method runs the query; the controller adds no logic of
	 * its own.
	 */
	@Autowired
	private ITicketAttachmentService iTicketAttachmentService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "附件列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:attachment:list')")
	public PageResult<TicketAttachmentEntity> list(@RequestBody(required = false) Map<String, String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketAttachmentEntity> page){
		// The params map is passed on unchanged, so a request without a body hands null to the
		// wrapper.
		return ViewPage.of(iTicketAttachmentService.page(
				page
				,new ExampleWrapper(TicketAttachmentEntity.class,params)
		));
	}

}
