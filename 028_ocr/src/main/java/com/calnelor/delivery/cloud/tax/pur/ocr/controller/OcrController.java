/*
 * Exposes HTTP endpoints that take an uploaded invoice file, pass its bytes to the OCR service for
 * the matching format, and answer with a success or failure result rather than recognised data.
 * There is also a paged query over stored recognition records. Each upload endpoint requires its
 * own authority, rejects an empty file with a required-field result, and turns any exception into
 * a failed result after printing the stack trace. The records read by the list endpoint are
 * written by the recognition service's message handler when results come back.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.tax.pur.ocr.constants.OcrConstants;
import com.calnelor.delivery.cloud.tax.pur.ocr.entity.PurchaserInvoiceRecognition;
import com.calnelor.delivery.cloud.tax.pur.ocr.service.IOcrService;
import com.calnelor.delivery.cloud.tax.pur.ocr.service.IPurchaserInvoiceRecognitionService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("ocr")
public class OcrController {

    @Autowired
    private IOcrService ocrService;

    @Autowired
    private IPurchaserInvoiceRecognitionService purchaserInvoiceRecognitionService;

    @RequestMapping(value = "/jpg", method = RequestMethod.POST)
    @PreAuthorize("hasAuthority('ocr:uploadJpg')")
    @ApiOperation(value = "图片识别", notes = "ocr:uploadJpg")
    public @ResponseBody
    ViewResult uploadJpg(MultipartFile file) {
        try {
            // The empty check runs before getBytes, so a zero-byte upload gets VALIDATE_REQUIRED
            // and no remote call is made.
            if (file.isEmpty()) {
                return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
            }
            byte[] bytes = file.getBytes();
            ocrService.ocrJpg(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            // This catches any exception, such as an IOException from getBytes or an error thrown
            // by the remote call inside the service, and reports it as a plain failure with no
            // detail.
            return ViewResult.failed();
        }
        return ViewResult.success();
    }

    @RequestMapping(value = "/pdf", method = RequestMethod.POST)
    @PreAuthorize("hasAuthority('ocr:uploadPdf')")
    @ApiOperation(value = "PDF识别", notes = "ocr:uploadPdf")
    public @ResponseBody
    ViewResult uploadPdf(MultipartFile file) {
        try {
            if (file.isEmpty()) {
                return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
            }
            byte[] bytes = file.getBytes();
            ocrService.ocrPdf(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return ViewResult.failed();
        }
        return ViewResult.success();
    }

    @RequestMapping(value = "/ofd", method = RequestMethod.POST)
    @PreAuthorize("hasAuthority('ocr:uploadOfd')")
    @ApiOperation(value = "OFD识别", notes = "ocr:uploadOfd")
    public @ResponseBody
    ViewResult uploadOfd(MultipartFile file) {
        try {
            if (file.isEmpty()) {
                return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
            }
            byte[] bytes = file.getBytes();
            final String ocrString = ocrService.ocrOfd(bytes);
            // The service returns null unless the remote reply was HTTP 200 with body code 1, so a
            // null or blank value becomes a failed result.
            if (StringUtils.isBlank(ocrString)) {
                return ViewResult.failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ViewResult.failed();
        }
        return ViewResult.success();
    }

    @RequestMapping(value = "/ocrFile", method = RequestMethod.POST)
    @PreAuthorize("hasAuthority('ocr:ocrFile')")
    @ApiOperation(value = "文件识别", notes = "ocr:ocrFile")
    public @ResponseBody
    ViewResult ocrFile(MultipartFile file) {
        try {
            if (file.isEmpty()) {
                return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
            }
            byte[] bytes = file.getBytes();
            String ocrString = null;
            // The suffixes are tested with contains in the order JPG, PDF, OFD, so a name such as
            // scan.jpg.pdf takes the JPG path.
            if (file.getOriginalFilename().contains(OcrConstants.OCR_FILE_TYPE_JPG)) {
                ocrString = ocrService.ocrJpg(bytes);
            } else if (file.getOriginalFilename().contains(OcrConstants.OCR_FILE_TYPE_PDF)) {
                ocrString = ocrService.ocrPdf(bytes);
            } else if (file.getOriginalFilename().contains(OcrConstants.OCR_FILE_TYPE_OFD)) {
                ocrString = ocrService.ocrOfd(bytes);
            }
            // If no suffix matched, ocrString is still null and the request fails here, as it does
            // when the service rejects the file.
            if (StringUtils.isBlank(ocrString)) {
                return ViewResult.failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ViewResult.failed();
        }
        return ViewResult.success();
    }

    @PostMapping("/list")
    @PreAuthorize("hasAuthority('ocr:list')")
    @ApiOperation(value = "查询OCR列表", notes = "ocr:list")
    public PageResult<PurchaserInvoiceRecognition> list(@RequestBody Map<String, String> params,
                                              @QueryString(handler = PageQueryStringHandler.class) Page<PurchaserInvoiceRecognition> page) {
        // Filter conditions are built from the request-body map, and the page is bound through the
        // QueryString annotation. MyBatis-Plus returns that page's rows together with the total
        // count of matching rows across all pages.
        IPage<PurchaserInvoiceRecognition> iPage = purchaserInvoiceRecognitionService.page(page, new ExampleWrapper<>(PurchaserInvoiceRecognition.class, params));
        List<PurchaserInvoiceRecognition> records = iPage.getRecords();
        return new PageResult<>(iPage.getTotal(), records);
    }
}
