/*
 * Provides two POST endpoints for image addresses: one returns a retrieval URL for a request, the
 * other updates an image URL. The retrieval endpoint parses the raw body itself and answers
 * unparseable JSON with a validation failure. It tags the operation record with request number and
 * user code before asking the URL service. The update endpoint lets Spring bind the body and
 * passes it straight to the service. Each endpoint needs its own authority, and both exist only
 * while the URL API flag is true or missing.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.github.xiaoymin.knife4j.annotations.DynamicParameters;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrieval;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingUrlService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 影像URL地址变更.
 */
@RestController
@Api(tags = "影像地址服务")
@RequestMapping("/imaging/url")
@ConditionalOnProperty(
        prefix = "delivery.cloud.imaging.api.url",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
public class ImagingUrlApiController {

    @Autowired
    private IApiSvcImagingUrlService iApiSvcImagingUrlService;


    @PostMapping("/retrival")
    @ApiOperation("获取调阅地址")
    @PreAuthorize("hasAuthority('imaging:url:retrival')")
    @AopOp(businessTypeCode = "IMAGE_URL_DETAIL", operateType = AopOpOperateType.RECEIVE)
    @DynamicParameters(name = "com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingRetrieval")
    public AjaxResult getRetrivalUrl(@RequestBody String body) {
        // Uses the stacked operation record, or a fresh one when none exists, so the setters below
        // never run on null.
        AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);
        Optional<ImagingRetrieval> imagingRetrievalOptional = JsonUtils.toBean(body, ImagingRetrieval.class);
        if (!imagingRetrievalOptional.isPresent()) {
            return ViewResult.validateFailed("报文格式无效");
        }

        ImagingRetrieval imagingRetrieval = imagingRetrievalOptional.get();
        // Business key is the request number and keyword the user code, recorded before the
        // service produces the URL.
        aopOperateRecord.setBusinessKey(imagingRetrieval.getRequestNo());
        aopOperateRecord.setKeyword(imagingRetrieval.getUserCode());
        return iApiSvcImagingUrlService.getRetrivalUrl(imagingRetrieval);
    }

    /**
     * With Spring binding the body, malformed JSON is rejected by the framework before this method
     * runs, and no business key or keyword is set on the operation record here.
     */
    @PostMapping("/update")
    @ApiOperation("更新影像地址")
    @PreAuthorize("hasAuthority('imaging:url:update')")
    @AopOp(businessTypeCode = "IMAGE_URL_UPDATE", operateType = AopOpOperateType.RECEIVE)
    public AjaxResult updateImageUrl(@RequestBody ImagingUrlUpdate imagingUrlUpdate) {
        return iApiSvcImagingUrlService.updateImageUrl(imagingUrlUpdate);
    }

}
