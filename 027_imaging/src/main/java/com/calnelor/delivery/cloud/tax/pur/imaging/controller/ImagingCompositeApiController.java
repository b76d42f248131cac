/*
 * Exposes a POST endpoint that takes a raw JSON bill description and hands it to the composite
 * service to create an image automatically. The controller is registered when the composite API
 * flag is true or absent, and callers need the imaging:composite:create authority. The handler
 * parses the body and rejects it if parsing fails or the bill main part is missing. It then tags
 * the current operation record with the bill code and purchaser tax number and returns the
 * service's result unchanged.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.github.xiaoymin.knife4j.annotations.DynamicParameters;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingCompositeRequest;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingCompositeService;

import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 电子影像合成接口.
 *
 */
@RestController
@RequestMapping("/imaging/composite")
@ConditionalOnProperty(
        prefix = "delivery.cloud.imaging.api.composite",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
public class ImagingCompositeApiController {

    private static final Logger log = LoggerFactory.getLogger(ImagingCompositeApiController.class);

    @Autowired
    private IApiSvcImagingCompositeService iSvcImagingCompositeService;

    @PostMapping("/create")
    @ApiOperation("自动创建影像")
    @PreAuthorize("hasAuthority('imaging:composite:create')")
    @AopOp(businessTypeCode = "IMAGE_AUTO_CREATE", operateType = AopOpOperateType.RECEIVE)
    @DynamicParameters(name = "com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingCompositeRequest")
    public AjaxResult autoCreate(@RequestBody String body) {
        // Takes the operation record for this call from the stack handler, falling back to a fresh
        // record so the setters below never run on null.
        AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);
        Optional<ImagingCompositeRequest> optional =
                JsonUtils.toBean(body, ImagingCompositeRequest.class);
        // A body that JsonUtils cannot convert arrives as an empty Optional and is answered with a
        // validation failure rather than an exception.
        if (!optional.isPresent()) {
            return ViewResult.validateFailed("报文格式无效");
        }

        ImagingCompositeRequest compositeRequest = optional.get();
        // Bill main must be present because the next two lines dereference it; without this check
        // a body lacking it would throw NullPointerException.
        if (compositeRequest.getBillMain() == null) {
            return ViewResult.validateFailed("报文格式无效");
        }
        // Business key is the bill code and keyword the purchaser tax number, both copied before
        // the service runs so the record carries them whatever the outcome.
        aopOperateRecord.setBusinessKey(compositeRequest.getBillMain().getBillCode());
        aopOperateRecord.setKeyword(compositeRequest.getBillMain().getPurchaserTaxNo());
        return iSvcImagingCompositeService.autoCreate(compositeRequest);
    }

}
