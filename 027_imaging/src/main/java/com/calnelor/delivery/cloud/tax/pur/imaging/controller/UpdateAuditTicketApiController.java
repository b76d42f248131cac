/*
 * Accepts a request to update the return status of audited invoices. The JSON body is converted to
 * ImagingUpdateAuditTicketRequest and checked by the service. Only a request that passes the check
 * is handed to the service's update. The caller receives the last AjaxResult produced: either the
 * validation failure or the update outcome.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.github.xiaoymin.knife4j.annotations.DynamicParameters;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUpdateAuditTicketRequest;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingUpdateAuditTicketService;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/imaging/auditBackStatus")
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.api.todo", name = "enabled",
        havingValue = "true", matchIfMissing = true)
public class UpdateAuditTicketApiController {

    private static final Logger log = LoggerFactory.getLogger(UpdateAuditTicketApiController.class);

    /**
     * Single collaborator: it both validates the request and performs the update.
     */
    @Autowired
    private IApiSvcImagingUpdateAuditTicketService iApiSvcImagingUpdateAuditTicketService;

    /**
     * 更新审核完成发票退回状态
     */
    @PostMapping("/updateAuditTicket")
    @ApiOperation(value = "审核完成发票退回")
    @PreAuthorize("hasAuthority('imaging:bill:auditBackStatus:updateAuditTicket')")
    @AopOp(
            businessTypeCode = "IMAGE_UPDATE_AUDIT_TICKET",
            operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.billCode}",
            keyword = "#{'影像id稽核:'+#p0.imageIds+',提单人:'+#p0.userName+',终审退回状态:'+#p0.auditBackStatus}"
    )
    @DynamicParameters(name="com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUpdateAuditTicketRequest")
    public AjaxResult uploadTodo(@RequestBody Map<String, Object> body) {

        // The body arrives as a raw map and is converted here rather than bound by Spring. The
        // DynamicParameters annotation is what describes its fields in the API docs. The AopOp
        // expressions read billCode, imageIds, userName and auditBackStatus from this same first
        // argument.
        ImagingUpdateAuditTicketRequest imagingUpdateAuditTicketRequest = BeanUtils.mapToBean(body, ImagingUpdateAuditTicketRequest.class);

        //判断参数合法性
        AjaxResult ajaxResult = iApiSvcImagingUpdateAuditTicketService.validateImagingUpdateAuditTicketRequest(
                imagingUpdateAuditTicketRequest
        );
        // Validation must come first so an invalid request never reaches the update; a failed
        // check is returned to the caller unchanged.
        if (ajaxResult.isOk()) {
            // 参数合法时更新发票退回状态
            ajaxResult = iApiSvcImagingUpdateAuditTicketService
                    .updateAuditTicket(imagingUpdateAuditTicketRequest);
        }

        // On success this is the update's own result, not the validation result it replaced.
        return ajaxResult;
    }

}
