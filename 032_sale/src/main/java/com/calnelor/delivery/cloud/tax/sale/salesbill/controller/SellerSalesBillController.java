/*
 * Exposes three POST endpoints under /seller/salesbill, for uploading a sales bill, querying its
 * feedback and voiding it. Each reads a JSON request body and passes it unchanged to one
 * upload-service method, returning that method's AjaxResult as the response. The controller keeps
 * no state besides the injected service and does no checking of its own.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.controller;

import com.calnelor.core.remote.domain.salesbill.SalesBillV4Abandon;
import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.tax.sale.common.domain.SellerSalesBillFeedback;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillUploadService;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 开票方业务单相关 Controller
 * </p>
 */
@RestController
@RequestMapping("/seller/salesbill")
public class SellerSalesBillController {

  private static final Logger log = LoggerFactory.getLogger(SellerSalesBillController.class);

  /**
   * Single collaborator for all three endpoints, so any validation, persistence or error mapping
   * lives behind it.
   */
  @Autowired
  private ISalesBillUploadService iSalesBillUploadService;

  /**
   * <p>
   * 上传业务单V4
   * </p>
   */
  @PostMapping("/upload")
  @ApiOperation(value = "上传业务单至平台", notes = "salesbill:upload")
  public AjaxResult salesBillUpload(@RequestBody SalesBillV4Param salesBillV4Param) {
    // Whatever AjaxResult the service builds becomes the response body, whether it reports success
    // or failure.
    return iSalesBillUploadService.uploadSalesBillV4(salesBillV4Param);
  }

  /**
   * <p>
   * 查询业务单反馈
   * </p>
   */
  @PostMapping("/result")
  @ApiOperation(value = "查询业务单反馈", notes = "salesbill:result")
  public AjaxResult salesBillResult(@RequestBody SellerSalesBillFeedback sellerSalesBillFeedback) {
    // The feedback object is both the query and the shape the service reads from, so its fields
    // decide which bill is looked up.
    return iSalesBillUploadService.salesBillResult(sellerSalesBillFeedback);
  }

  /**
   * <p>
   * 业务单作废
   * </p>
   */
  @PostMapping("/abandon")
  @ApiOperation(value = "业务单作废", notes = "seller:salesbill:abandon")
  public AjaxResult salesBillAbandon(@RequestBody SalesBillV4Abandon salesBillV4Abandon) {
    // Voiding goes through the same upload service rather than a separate manager.
    return iSalesBillUploadService.salesBillAbandon(salesBillV4Abandon);
  }

}
