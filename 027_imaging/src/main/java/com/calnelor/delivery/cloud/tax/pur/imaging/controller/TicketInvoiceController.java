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
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceMainService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 增值税发票Controller
 */
@RestController
@ApiOperation(value = "增值税发票")
@RequestMapping("/imaging/bill/invoice")
// The new (Ticket) and the old (Bill) version map the same routes here; one of the two is built.
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "true", matchIfMissing = true)
public class TicketInvoiceController {

	/**
	 * Serves the paged invoice listing.
	 */
	@Autowired
	private ITicketInvoiceMainService iTicketInvoiceMainService;
	/**
	 * Serves both detail endpoints, one unpaged and one paged.
	 */
	@Autowired
	private ITicketInvoiceDetailService iTicketInvoiceDetailService;

	/**
	 * Builds the structured invoice data and the code-plus-number lookup.
	 */
	@Autowired
	private ISvcTicketInvoiceMainService iSvcTicketInvoiceMainService;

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
		return ViewPage.of(iTicketInvoiceMainService.page(
				page
				,new ExampleWrapper(TicketInvoiceMainEntity.class,params)
		));
	}

	/**
	 * Shares its authority with the paged details list, so one grant opens both.
	 */
	@ApiOperation(value = "获取增值税发票明细")
	@GetMapping("/details/{billInvoiceId}")
	@PreAuthorize("hasAuthority('imaging:invoice:details:list')")
	public List<TicketInvoiceDetailEntity> getDetailsByBillInvoiceId(@PathVariable String billInvoiceId) {
		// Exact match on billInvoiceId with no paging. Every matching detail row is returned, and
		// the list is empty when none match.
		return iTicketInvoiceDetailService.lambdaQuery()
				.eq(TicketInvoiceDetailEntity::getBillInvoiceId, billInvoiceId)
				.list();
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
		// Same authority as the unpaged lookup. Here the filters come from the optional body
		// instead of a path id.
		return ViewPage.of(iTicketInvoiceDetailService.page(
				page
				,new ExampleWrapper(TicketInvoiceDetailEntity.class,params)
		));
	}

	@ApiOperation(value = "获取增值税发票结构化数据")
	@GetMapping("/getJsonData/{billInvoiceId}")
	@PreAuthorize("hasAuthority('imaging:invoice:json:view')")
	public ImagingBillDataMsg.InvoiceInfo getJsonData(@PathVariable String billInvoiceId) {
		// Looks up by invoice id. The two getJsonData mappings differ only in the number of path
		// segments.
		return iSvcTicketInvoiceMainService.getJsonData(billInvoiceId);
	}

	@ApiOperation(value = "获取增值税发票结构化数据(发票代码+发票号码)")
	@GetMapping("/getJsonData/{invoiceCode}/{invoiceNo}")
	@PreAuthorize("hasAuthority('imaging:invoice:json:view')")
	public ImagingBillDataMsg.InvoiceInfo getJsonData(@PathVariable String invoiceCode, @PathVariable String invoiceNo) {
		// Looks up by invoice code plus invoice number, both taken from the path.
		return iSvcTicketInvoiceMainService.getJsonData(invoiceCode, invoiceNo);
	}

	@ApiOperation(value = "获取发票主信息(发票代码+发票号码)")
	@GetMapping("/findMainByNoAndCode")
	@PreAuthorize("hasAuthority('imaging:invoice:main:query')")
	public List<TicketInvoiceMainEntity> findMainByInvoiceCodeAndNo(@RequestBody TicketInvoiceMainEntity invoiceMain) {
		// The code and number are read from the request body. The result is a list because several
		// main rows can match.
		return iSvcTicketInvoiceMainService.findByNoAndCode(invoiceMain);
	}

}
