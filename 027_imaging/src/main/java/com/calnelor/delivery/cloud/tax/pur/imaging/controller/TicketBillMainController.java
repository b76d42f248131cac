/*
 * Serves whole bills by bill code: it builds their structured data for viewing, resends that data,
 * and removes bills in batches. Viewing asks TicketStructCollector to assemble the data for one
 * code. Resend and batch removal hand the array of codes to ISvcTicketBillMainService, which also
 * builds the reply. Each endpoint needs its own authority, and no state is kept between calls.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.TicketStructCollector;

import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 单据信息Controller
 */
@RestController
@ApiOperation(value = "单据信息")
@RequestMapping("/imaging/bill")
public class TicketBillMainController {

	/**
	 * Builds the structured data of one bill; an empty Optional means nothing could be produced
	 * for the code.
	 */
	@Autowired
	private TicketStructCollector ticketStructCollector;

	/**
	 * Holds the resend dispatch and the batch removal used below.
	 */
	@Autowired
	private ISvcTicketBillMainService iSvcTicketBillMainService;

	@GetMapping("/getJsonData/{billCode}")
	@ApiOperation(value = "获取单据结构化数据")
	@PreAuthorize("hasAuthority('imaging:bill:json:view')")
	public AjaxResult getJsonData(@PathVariable String billCode) {
		Optional<ImagingBillDataMsg> jsonDataOpt = ticketStructCollector.buildAndWrap(billCode);
		// Success mirrors whether data was built, so a code with no data gives a failed result
		// carrying null data rather than an exception.
		return ViewResult.of(jsonDataOpt.isPresent()).data(jsonDataOpt.orElse(null));
	}

	@PostMapping("/resend")
	@ApiOperation(value = "重新发送单据结构化数据")
	@PreAuthorize("hasAuthority('imaging:bill:resend')")
	public AjaxResult resendData(@RequestBody String[] billCodes) {
		// The reply, status included, is whatever the service returns; the codes are not checked
		// here.
		return iSvcTicketBillMainService.doDispatch(billCodes);
	}

	@PostMapping("/batchRemove")
	@ApiOperation(value = "重新发送单据结构化数据")
	@PreAuthorize("hasAuthority('imaging:bill:remove')")
	public AjaxResult batchRemove(@RequestBody String[] billCodes) {
		return iSvcTicketBillMainService.batchRemove(billCodes);
	}

}
