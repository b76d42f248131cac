/*
 * Exposes a POST endpoint that mounts image files onto a bill. The raw JSON body is parsed into a
 * mount request, and the current operation record is keyed by its bill code. The file service then
 * performs the mount, and its result is returned as the response. The controller is registered
 * only when the file API flag is true or missing, and callers need the imaging:file:mount
 * authority.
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
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingFileMount;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingFileService;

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
 * 影像文件管理.
 *
 */
@RestController
@ApiOperation("影像文件管理")
@RequestMapping("/imaging/file")
@ConditionalOnProperty(
        prefix = "delivery.cloud.imaging.api.file",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
public class ImagingFileApiController {
    private static final Logger log = LoggerFactory.getLogger(ImagingFileApiController.class);

    @Autowired
    private IApiSvcImagingFileService iSvcImagingFileService;

    @PostMapping("/mount")
    @ApiOperation("挂载影像文件")
    @PreAuthorize("hasAuthority('imaging:file:mount')")
    @AopOp(businessTypeCode = "IMAGE_FILE_MOUNT", operateType = AopOpOperateType.RECEIVE)
    @DynamicParameters(name = "com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingFileMount")
    public AjaxResult mount(@RequestBody String body) {
        // Uses the operation record on the stack, or a fresh one when none is present, so setting
        // the business key never hits null.
        AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);
        Optional<ImagingFileMount> optional =
                JsonUtils.toBean(body, ImagingFileMount.class);
        // Unparseable JSON turns into an empty Optional and a validation failure instead of a
        // thrown error.
        if (!optional.isPresent()) {
            return ViewResult.validateFailed("报文格式无效");
        }

        ImagingFileMount imagingFileMount = optional.get();
        // No field of the parsed request is checked here, so a missing bill code is stored as a
        // null business key and the request still goes to the service.
        aopOperateRecord.setBusinessKey(imagingFileMount.getBillCode());
        return iSvcImagingFileService.mount(imagingFileMount);
    }

}
