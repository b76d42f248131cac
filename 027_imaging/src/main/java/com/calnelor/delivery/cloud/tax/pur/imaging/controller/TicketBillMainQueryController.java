/*
 * Serves the bill lookups under /imaging/bill, and is built only when
 * delivery.cloud.imaging.ticket.enabled is true or unset. Two invoice-based lookups hand the
 * posted invoice entity straight to the svc bill service and return its list. The paged list turns
 * an optional map body into an ExampleWrapper filter over the bill entity and sorts it by
 * descending id. The bill page list looks pages up by bill code. Paging comes from the query
 * string through PageQueryStringHandler, and ViewPage.of wraps each page into a PageResult; every
 * endpoint checks its own authority before it runs.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillMainService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillPageService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The invoice-based lookups and bill lists of the new (Ticket) version, moved out of
 * TicketBillMainController: the old (Bill) version maps the same routes (ImagingBillQueryController),
 * and one of the two is built.
 */
@RestController
@ApiOperation(value = "单据信息")
@RequestMapping("/imaging/bill")
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "true", matchIfMissing = true)
public class TicketBillMainQueryController {

	/**
	 * Generated MyBatis-Plus service; here it is used only by the paged list, through its page
	 * method.
	 */
	@Autowired
	private ITicketBillMainService iTicketBillMainService;

	/**
	 * Holds the invoice-based lookups used below.
	 */
	@Autowired
	private ISvcTicketBillMainService iSvcTicketBillMainService;

	/**
	 * Looks up bill pages by bill code for getBillPageList.
	 */
	@Autowired
	private ISvcTicketBillPageService iSvcTicketBillPageService;

	/**
	 * 通过发票号码代码查询审核完成的关联单据
	 */
	@PostMapping("/findByInvoiceCodeAndInvoiceNo")
	@ApiOperation(value = "通过发票号码代码查询审核完成的关联单据")
	@PreAuthorize("hasAuthority('imaging:bill:query')")
	public List<TicketBillMainEntity> findByInvoiceCodeAndInvoiceNo(@RequestBody TicketInvoiceMainEntity invoiceMainEntity) {
		// The whole posted entity is passed on, and the service decides which of its fields are
		// matched; its list is returned unchanged.
		return iSvcTicketBillMainService.findByInvoiceCodeAndInvoiceNo(invoiceMainEntity);
	}

	/**
	 * 通过发票号码代码查询所有的关联单据
	 */
	@PostMapping("/findAllByInvoiceCodeAndInvoiceNo")
	@ApiOperation(value = "通过发票号码代码查询所有的关联单据")
	@PreAuthorize("hasAuthority('imaging:bill:query')")
	public List<TicketBillMainEntity> findAllByInvoiceCodeAndInvoiceNo(@RequestBody TicketInvoiceMainEntity invoiceMainEntity) {
		// Same pass-through as the lookup above, but calls the service's "all" variant.
		return iSvcTicketBillMainService.findAllByInvoiceCodeAndInvoiceNo(invoiceMainEntity);
	}

	/**
	 * 部分字段模糊查询(分页)
	 */
	@PostMapping("/list")
	@ApiOperation(value = "单据信息列表查询(分页)")
	@PreAuthorize("hasAuthority('imaging:bill:list')")
	public PageResult<TicketBillMainEntity> list(
			@RequestBody(required = false) Map<String, String> params
			, @QueryString(handler = PageQueryStringHandler.class) Page<TicketBillMainEntity> page){
		// params is null when no body is sent and reaches ExampleWrapper as it is. The cast gives
		// page the Wrapper<TicketBillMainEntity> type it expects. Ordering by descending id puts
		// the newest rows first and keeps rows in a fixed order from one page to the next.
		return ViewPage.of(iTicketBillMainService.page(
				page
				, (Wrapper<TicketBillMainEntity>) new ExampleWrapper(TicketBillMainEntity.class,params)
						.orderByDesc("id")
		));
	}

	/**
	 * 单据下发的分页数据
	 */
	@PostMapping("/getBillPageList")
	@ApiOperation(value = "单据下发的分页数据")
	@PreAuthorize("hasAuthority('imaging:bill:page:list')")
	public List<TicketBillPageEntity> getBillPageByBillId(
			@RequestBody(required = false) TicketBillPageEntity billPage){
		// The body is optional, so it can be null; returning an empty list here keeps getBillCode
		// from being called on null.
		if (billPage == null) {
			return Collections.emptyList();
		}
		// A body whose bill code is null still reaches the service, which decides what that
		// matches.
		return iSvcTicketBillPageService.findByBillCode(billPage.getBillCode());
	}

}
