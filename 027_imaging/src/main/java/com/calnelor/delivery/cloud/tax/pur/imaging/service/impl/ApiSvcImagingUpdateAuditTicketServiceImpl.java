/*
 * Forwards audit-ticket update requests for bill images to the imaging platform through Janus, and
 * offers a field-by-field validator for such requests. updateAuditTicket sends the request object
 * unchanged, with its bill code as the payload id. It returns the client's result without touching
 * local tables, and it does not call the validator itself.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUpdateAuditTicketRequest;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingTodoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingUpdateAuditTicketService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApiSvcImagingUpdateAuditTicketServiceImpl implements IApiSvcImagingUpdateAuditTicketService {

    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingUpdateAuditTicketServiceImpl.class);
    @Autowired
    private JanusConfig janusConfig;

    @Autowired
    private ImagingJanusClient imagingJanusClient;

    @Autowired
    private JanusActionProperties janusActionProperties;

    @Autowired
    private IApiSvcImagingTodoService self;

    @Autowired
    private ISvcTicketBillMainService iSvcTicketBillMainService;

    @Override
    @AopOp(businessTypeCode = "IMAGE_UPDATE_AUDIT_TICKET", operateType = AopOpOperateType.UPLOAD,businessKey = "#{#p0.billCode}",
            keyword = "#{'影像id稽核:'+#p0.imageIds+',提单人:'+#p0.userName+',终审退回状态:'+#p0.auditBackStatus}")
    public AjaxResult updateAuditTicket(ImagingUpdateAuditTicketRequest imagingUpdateAuditTicketRequest) {

        // No tenant id is taken from configuration here. The tenant fields sent are those on the
        // request, and the validator requires both of them to be non-blank.
        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingUpdateAuditTicketRequest);
        janusRequest.setPayLoadId(imagingUpdateAuditTicketRequest.getBillCode());
        janusRequest.setAction(janusActionProperties.getUpdateAuditTicket());
        AjaxResult viewResult = imagingJanusClient.doPost(janusRequest);

        return viewResult;
    }


    @Override
    public AjaxResult validateImagingUpdateAuditTicketRequest(ImagingUpdateAuditTicketRequest imagingUpdateAuditTicketRequest) {
        // Checks run in a fixed order and return the first failure. A request that passes every
        // check gets a plain success.
        if(StringUtils.isBlank(imagingUpdateAuditTicketRequest.getBillCode())){
            return  ViewResult.validateFailed("单据号【billCode】不能为空");
        }

        if(StringUtils.isBlank(imagingUpdateAuditTicketRequest.getTenantId())){
            return  ViewResult.validateFailed("租户id【tenantId】不能为空");
        }

        if(StringUtils.isBlank(imagingUpdateAuditTicketRequest.getTenantCode())){
            return  ViewResult.validateFailed("租户code【tenantCode】不能为空");
        }
        // A null or empty imageIds list fails; the entries themselves are not inspected.
        if(imagingUpdateAuditTicketRequest.getImageIds() == null || imagingUpdateAuditTicketRequest.getImageIds().size() == 0){
            return ViewResult.validateFailed("电子影像id【imageIds】不能为空");
        }

        if(StringUtils.isBlank(imagingUpdateAuditTicketRequest.getAuditBackStatus())){
            return ViewResult.validateFailed("终审退回状态【auditBackStatus】不能为空");
        }

        // At least one of userId and userCode must be present. userName is required only when
        // userId is set. For example, userCode "u1" with no userId and no userName passes, while
        // userId "u1" without a userName fails.
        if(StringUtils.isBlank(imagingUpdateAuditTicketRequest.getUserId()) && StringUtils.isBlank(imagingUpdateAuditTicketRequest.getUserCode())){
            return ViewResult.validateFailed("【userId，userCode】不能同时为空，必填一个");
        }

        if(!StringUtils.isBlank(imagingUpdateAuditTicketRequest.getUserId()) && StringUtils.isBlank(imagingUpdateAuditTicketRequest.getUserName())){
            return ViewResult.validateFailed("userId有值时,用户名称【userName】不能为空");
        }
        return ViewResult.success();
    }

}
