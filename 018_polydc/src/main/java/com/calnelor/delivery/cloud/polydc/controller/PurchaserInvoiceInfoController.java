/*
 * Serves purchaser invoice endpoints under /purchaser. The list endpoint turns posted filter
 * parameters and a page taken from the query string into a paged query. The push endpoint parses a
 * JSON body into a generic map and requires five string fields. It then hands the whole map to
 * IPurchaserInvoiceInfoService. A test endpoint triggers the mail service and maps its Either
 * result to a view result.
 */
package com.calnelor.delivery.cloud.polydc.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceInfoEntity;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserInvoiceInfoService;
import com.calnelor.delivery.cloud.polydc.service.PurchaserInfoToMailService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;
import io.vavr.control.Either;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser")
public class PurchaserInvoiceInfoController {

    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaserInvoiceInfoController.class);

    private IPurchaserInvoiceInfoService purchaserInvoiceInfoService;

    private PurchaserInfoToMailService purchaserInfoToMailService;

    /**
     * Dependencies arrive through setter injection rather than field injection.
     */
    @Autowired
    public void setPurchaserInvoiceInfoService(IPurchaserInvoiceInfoService purchaserInvoiceInfoService) {
        this.purchaserInvoiceInfoService = purchaserInvoiceInfoService;
    }

    @Autowired
    public void setPurchaserInfoToMailService(PurchaserInfoToMailService purchaserInfoToMailService) {
        this.purchaserInfoToMailService = purchaserInfoToMailService;
    }

    @PostMapping("/invoice/info/list")
    @ApiOperation("发票信息列表")
    @PreAuthorize("hasAuthority('purchaser:invoice:info:view')")
    public PageResult<PurchaserInvoiceInfoEntity> list(@RequestBody Map<String, String> params,
                                                @QueryString(handler = PageQueryStringHandler.class) Page<PurchaserInvoiceInfoEntity> page) {
        // ExampleWrapper builds the filter from the params map for the entity class; the raw
        // Wrapper cast matches the page method's signature, and ViewPage.of adapts the resulting
        // page to a PageResult.
        return ViewPage.of(purchaserInvoiceInfoService.page(page, (Wrapper) new ExampleWrapper(PurchaserInvoiceInfoEntity.class, params)));
    }


    @PostMapping(value = "/push/invoiceInfo")
    @PreAuthorize("hasAuthority('purchaser:push:invoiceInfo')")
    @ApiOperation(value = "上传发票结构化信息", notes = "purchaser:push:invoiceInfo")
    public JsonResult<String> pushInvoiceInfo(@RequestBody String invoiceInfo) {


        // A null or empty body is rejected before any parsing.
        if (StringUtils.isEmpty(invoiceInfo)){
            return JsonResult.error("-1", "参数有误，请检查请求的参数");
        }

        // A new ObjectMapper is built on every call.
        ObjectMapper objectMapper = new ObjectMapper();

        Map<String, Object> invoiceMap;
        try {
            // If the JSON is malformed, Jackson's message is returned with code "-1".
            invoiceMap = objectMapper.readValue(invoiceInfo, new TypeReference<Map<String,Object>>(){});
        } catch (JsonProcessingException e) {
            return JsonResult.error("-1", e.getMessage());
        }

        // asString yields null for anything that is not a string, so a numeric invoiceNo such as
        // 12345 counts as missing and is rejected below.
        String invoiceNo = asString(invoiceMap.get("invoiceNo"));
        String invoiceCode = asString(invoiceMap.get("invoiceCode"));
        String accountingStatus = asString(invoiceMap.get("accountingStatus"));
        String accountingNo = asString(invoiceMap.get("accountingNo"));
        String accountingDate = asString(invoiceMap.get("accountingDate"));


        // The fields are checked in a fixed order, so only the first missing one is reported.
        if (StringUtils.isEmpty(invoiceNo)){
            return JsonResult.error("-1", "参数有误，请检查发票号码");
        }

        if (StringUtils.isEmpty(invoiceCode)){
            return JsonResult.error("-1", "参数有误，请检查发票代码");
        }

        if (StringUtils.isEmpty(accountingStatus)){
            return JsonResult.error("-1", "参数有误，请检查记账状态");
        }

        if (StringUtils.isEmpty(accountingNo)){
            return JsonResult.error("-1", "参数有误，请检查记账单号");
        }

        if (StringUtils.isEmpty(accountingDate)){
            return JsonResult.error("-1", "参数有误，请检查记账日期");
        }


        // The full map, including any unchecked fields, goes to the service, whose JsonResult is
        // returned as is.
        return purchaserInvoiceInfoService.pushInvoiceInfo(invoiceMap);
    }

    private static String asString(Object value) {
        return value instanceof String ? (String) value : null;
    }

    @PostMapping(value = "/push/testDoSendMail")
    public AjaxResult testDoSendMail(){
        // Calls enclosureEmail with null and 1; a Right value becomes a success with its text, and
        // a Left becomes a failure with its message.
        Either<String, String> either= purchaserInfoToMailService.enclosureEmail(null,1);
        return either.isRight() ? ViewResult.success(either.get()) : ViewResult.failed(either.getLeft());
    }
}
