/*
 * Reads invoice data in three ways: the detail lines of one invoice, its structured data looked up
 * by invoice id or by invoice code and number, and the main records matching a code and number.
 * Detail lines come from a MyBatis-Plus lambda query on the detail service, and everything else
 * goes to ISvcTicketInvoiceMainService. Results are returned bare rather than wrapped in
 * AjaxResult or PageResult.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceMainService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 增值税发票Controller
 */
@RestController
@ApiOperation(value = "增值税发票")
@RequestMapping("/imaging/bill/invoice")
public class TicketInvoiceController {

	/**
	 * Serves the unpaged detail endpoint (the paged one is in TicketInvoiceQueryController).
	 */
	@Autowired
	private ITicketInvoiceDetailService iTicketInvoiceDetailService;

	/**
	 * Builds structured invoice data and finds main records; every lookup except the detail lines
	 * goes through it.
	 */
	@Autowired
	private ISvcTicketInvoiceMainService iSvcTicketInvoiceMainService;

	@ApiOperation(value = "获取增值税发票明细")
	@GetMapping("/details/{billInvoiceId}")
	@PreAuthorize("hasAuthority('imaging:invoice:details:list')")
	public List<TicketInvoiceDetailEntity> getDetailsByBillInvoiceId(@PathVariable String billInvoiceId) {
		// Matches detail rows by equality on billInvoiceId and returns all of them unpaged; an
		// unknown id yields an empty list.
		return iTicketInvoiceDetailService.lambdaQuery()
				.eq(TicketInvoiceDetailEntity::getBillInvoiceId, billInvoiceId)
				.list();
	}

	@ApiOperation(value = "获取增值税发票结构化数据")
	@GetMapping("/getJsonData/{billInvoiceId}")
	@PreAuthorize("hasAuthority('imaging:invoice:json:view')")
	public ImagingBillDataMsg.InvoiceInfo getJsonData(@PathVariable String billInvoiceId) {
		return iSvcTicketInvoiceMainService.getJsonData(billInvoiceId);
	}

	/**
	 * Overload on a two-segment path that shares the view authority with the id-based lookup.
	 */
	@ApiOperation(value = "获取增值税发票结构化数据(发票代码+发票号码)")
	@GetMapping("/getJsonData/{invoiceCode}/{invoiceNo}")
	@PreAuthorize("hasAuthority('imaging:invoice:json:view')")
	public ImagingBillDataMsg.InvoiceInfo getJsonData(@PathVariable String invoiceCode, @PathVariable String invoiceNo) {
		return iSvcTicketInvoiceMainService.getJsonData(invoiceCode, invoiceNo);
	}

	@ApiOperation(value = "获取发票主信息(发票代码+发票号码)")
	@GetMapping("/findMainByNoAndCode")
	@PreAuthorize("hasAuthority('imaging:invoice:main:query')")
	public List<TicketInvoiceMainEntity> findMainByInvoiceCodeAndNo(@RequestBody TicketInvoiceMainEntity invoiceMain) {
		// The code and number are read from the fields of the entity in the request body, and the
		// service's matches are returned as they are.
		return iSvcTicketInvoiceMainService.findByNoAndCode(invoiceMain);
	}

}
