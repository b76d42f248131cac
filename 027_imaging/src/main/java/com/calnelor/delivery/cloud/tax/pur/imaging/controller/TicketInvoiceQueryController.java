/*
 * Serves two paged lists under /imaging/bill/invoice, one of invoice heads and one of invoice
 * detail lines, and is built only when delivery.cloud.imaging.ticket.enabled is true or unset.
 * Each takes an optional map of filter fields as its body and a page from the query string. It
 * builds an ExampleWrapper over its own entity class, calls the generated service's page method
 * and wraps the result with ViewPage.of. No sort is added, so row order is whatever the query
 * returns. Each list checks its own authority.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceDetailService;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceMainService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The paged invoice and invoice detail lists of the new (Ticket) version, moved out of
 * TicketInvoiceController: the old (Bill) version maps the same routes (BillInvoiceController),
 * and one of the two is built.
 */
@RestController
@ApiOperation(value = "增值税发票")
@RequestMapping("/imaging/bill/invoice")
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "true", matchIfMissing = true)
public class TicketInvoiceQueryController {

	/**
	 * Pages invoice heads for /list.
	 */
	@Autowired
	private ITicketInvoiceMainService iTicketInvoiceMainService;

	/**
	 * Pages invoice detail lines for /details/list.
	 */
	@Autowired
	private ITicketInvoiceDetailService iTicketInvoiceDetailService;

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "增值税发票列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:invoice:list')")
	public PageResult<TicketInvoiceMainEntity> list(
			@RequestBody(required = false) Map<String,
					String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketInvoiceMainEntity> page){
		// Unlike the bill list, no orderByDesc is applied here, so the order of rows across pages
		// is not fixed by this code.
		return ViewPage.of(iTicketInvoiceMainService.page(
				page
				,new ExampleWrapper(TicketInvoiceMainEntity.class,params)
		));
	}

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/details/list")
	@ApiOperation(value = "增值税发票明细列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:invoice:details:list')")
	public PageResult<TicketInvoiceDetailEntity> detailsList(
			@RequestBody(required = false) Map<String,
					String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketInvoiceDetailEntity> page){
		// The filter is built over the detail entity class, so the map's keys are matched against
		// detail fields, not invoice head fields.
		return ViewPage.of(iTicketInvoiceDetailService.page(
				page
				,new ExampleWrapper(TicketInvoiceDetailEntity.class,params)
		));
	}

}
