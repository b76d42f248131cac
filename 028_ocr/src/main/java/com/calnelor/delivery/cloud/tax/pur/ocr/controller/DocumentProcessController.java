/*
 * Exposes one synchronous POST endpoint that passes a multi-page PDF-to-image request body
 * straight to the injected XOcrService. It then turns the returned Either into an AjaxResult: a
 * Left string becomes a failure message, and a Right becomes a success carrying the response's
 * result.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.controller;

import com.calnelor.core.remote.XOcrService;
import com.calnelor.core.remote.domain.ocr.PdfTranformMultipleRequest;
import com.calnelor.core.remote.domain.ocr.PdfTranformResponse;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;

import io.swagger.annotations.ApiOperation;
import io.vavr.control.Either;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ocr/document")
public class DocumentProcessController {

  private static final Logger log = LoggerFactory.getLogger(DocumentProcessController.class);

  @Autowired
  private XOcrService xOcrService;

  @PostMapping("/pdf-tranform-multiple")
  @ApiOperation(value = "影像处理-PDF转图片（多页）-同步", notes = "ocr:document:pdf-tranform-multiple")
  public AjaxResult pdfTranformMultiple(@RequestBody PdfTranformMultipleRequest pdfTranformMultipleRequest) {
    Either<String, PdfTranformResponse> either = xOcrService.pdfTranformMultiple(pdfTranformMultipleRequest);
    // The Left side carries the error text and must be checked first, because vavr's get() on a
    // Left throws instead of returning a value.
    if (either.isLeft()) {
      return ViewResult.failed(either.getLeft());
    }
    // Only the result field of the response is sent back, not the whole response object.
    return ViewResult.of(ResultCode.SUCCESS, either.get().getResult());
  }
}
