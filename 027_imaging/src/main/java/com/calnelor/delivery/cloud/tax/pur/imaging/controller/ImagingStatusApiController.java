/*
 * Exposes a POST endpoint that changes an image bill's status. The raw body is parsed into a
 * status update, and a parse failure returns a validation error. Otherwise the current operation
 * record is tagged with the bill code and requested status, and the status service applies the
 * change and supplies the response. Registration depends on the status API flag, true by default,
 * and callers need the imaging:bill:status:update authority.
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
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingStatusService;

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
 * 影像状态维护.
 *
 */
@RestController
@RequestMapping("/imaging/status")
@ConditionalOnProperty(
        prefix = "delivery.cloud.imaging.api.status",
        name = "enabled",
        havingValue = "true",
        matchIfMissing = true
)
public class ImagingStatusApiController {

    private static final Logger log = LoggerFactory.getLogger(ImagingStatusApiController.class);

    @Autowired
    private IApiSvcImagingStatusService iSvcImagingStatusService;


    @PostMapping("/update")
    @ApiOperation("更新影像状态")
    @PreAuthorize("hasAuthority('imaging:bill:status:update')")
    @AopOp(businessTypeCode = "BILL_STATUS", operateType = AopOpOperateType.RECEIVE)
    @DynamicParameters(name = "com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingStatusUpdate")
    public AjaxResult updateBillStatus(@RequestBody String body) {
        // Falls back to a fresh record when the stack holds none, so the setters below are never
        // called on null.
        AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);
        Optional<ImagingStatusUpdate> billStatusOptional =
                JsonUtils.toBean(body, ImagingStatusUpdate.class);
        // Malformed JSON yields an empty Optional and is answered with a validation failure.
        if (!billStatusOptional.isPresent()) {
            return ViewResult.validateFailed("报文格式无效");
        }

        ImagingStatusUpdate imagingBillStatus = billStatusOptional.get();
        aopOperateRecord.setBusinessKey(imagingBillStatus.getBillCode());
        // Keyword holds the status as requested, set before the service call, so the record shows
        // what was asked for even when the service rejects it.
        aopOperateRecord.setKeyword(imagingBillStatus.getStatus());
        return iSvcImagingStatusService.updateBillStatus(imagingBillStatus);
    }

}
