/*
 * Receives bill to-do pushes, bill status updates and manual handling of bill ticket messages;
 * each is a POST whose required JSON body is forwarded unchanged to a service. The first two go to
 * the bill info service and return GlobalResult. The third goes to the bill ticket service and
 * returns ViewResult<String>. Each endpoint needs its own authority.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Covers bill to-do intake, status sync and manual message handling (the lookups and paged
 * listing are in ImagingBillQueryController). All business rules live in the services.
 */
@RestController
@ApiOperation("单据信息")
@RequestMapping(value = "/imaging/bill")
public class ImagingBillController {

    @Autowired
    private IBillInfoService iBillInfoService;
    /**
     * Typed by IBillTicketService despite its different field name; only the manual message
     * endpoint uses it.
     */
    @Autowired
    private IBillTicketService iImagingBillTicketService;

    /**
     * The body is required, so Spring rejects a request without one before the service is called.
     */
    @ApiOperation("上传报销单待办")
    @PostMapping(value = "/pushBillTodo")
    @PreAuthorize("hasAuthority('imaging:bill:todo:upload')")
    public GlobalResult pushBillTodo(@RequestBody ImagingBillTodo imagingBillTodo) {
        return iBillInfoService.pushBillTodo(imagingBillTodo);
    }

    /**
     * The status payload is passed through as is; any validation or state change happens inside
     * the service's pushBillStatus.
     */
    @ApiOperation("同步报销单状态")
    @PostMapping(value = "/pushBillStatus")
    @PreAuthorize("hasAuthority('imaging:bill:stauts:update')")
    public GlobalResult pushBillStatus(@RequestBody ImagingBillStatus imagingBillStatus) {
        return iBillInfoService.pushBillStatus(imagingBillStatus);

    }

    /**
     * Lets a caller holding imaging:bill:repush submit a received message for handling by hand,
     * returning the service's ViewResult unchanged.
     */
    @ApiOperation("手工处理单证消息")
    @PostMapping(value = "/handleBillTicketReceiveMsg")
    @PreAuthorize("hasAuthority('imaging:bill:repush')")
    public ViewResult<String> handleBillTicketReceiveMsg(@RequestBody ImagingBillReceiveMsg billTicketReceiveMsg){
        return iImagingBillTicketService.handleBillTicketReceiveMsg(billTicketReceiveMsg);
    }

}
