/*
 * Receives two ESB calls about reimbursement bills: one uploads a bill to-do, the other
 * synchronises a bill's status. Each parses the raw ESB body, writes the transaction id, bill code
 * and outcome into the operation record for the current call, and wraps the service result as the
 * ESB reply. Before the to-do is pushed, the bill's organisation code is looked up in the company
 * mapping cache, and on a hit the purchaser name and tax number are replaced with the mapped
 * company's values. The status endpoint logs the real result code but always answers the caller
 * with the success code.
 */
package com.calnelor.delivery.cloud.cqp.imaging.controller;

import com.calnelor.core.remote.domain.imaging.BusinessBillMain;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.cqp.component.CompanyMappingCache;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;

import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/imaging/bill")
public class CqpKingdeeBillController {
    /**
     * Used only for the debug line that records which company an organisation code mapped to.
     */
    private static final Logger log = LoggerFactory.getLogger(CqpKingdeeBillController.class);
    @Autowired
    private IBillInfoService iBillInfoService;

    @PostMapping("/uploadTodoForESB")
    @ApiOperation("上传报销单待办")
    @PreAuthorize("hasAuthority('imaging:bill:todo:upload')")
    @AopOperation(businessTypeCode = "BILL_TODO", operateType = AopOperationEnum.OperateType.RECEIVE)
    public ESBResponse pushBillTodo(@RequestBody String body){
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());
        final GlobalResult viewResult;
        // The to-do body binds through toJsonBody, while the status body further down uses toBody.
        Optional<ImagingBillTodo> optional = esbRequest.toJsonBody(ImagingBillTodo.class);
        if(optional.isPresent()){
            // The bill main object is changed in place, so the purchaser values set below travel
            // inside the same ImagingBillTodo passed to pushBillTodo.
            BusinessBillMain billMain = optional.get().getBillMain();
            businessOperate.setBusinessKey(billMain.getBillCode());
            String orgCode = billMain.getOrgCode();
            // On a cache hit the incoming purchaser name and tax number are overwritten, for
            // example an org code that maps to a company gets that company's name and tax number;
            // on a miss the values sent by the caller are kept.
            CompanyMappingCache.getInstance().getByKingdeeCode(orgCode).ifPresent((cm)->{
                log.debug("上传待办通过金蝶编码查询公司[{}]=>[{}]{}", orgCode, cm.getCompanyTaxNo(), cm.getCompanyName());
                billMain.setPurchaserName(cm.getCompanyName());
                billMain.setPurchaserTaxNo(cm.getCompanyTaxNo());
            });
            viewResult = iBillInfoService.pushBillTodo(optional.get());
        }else{
            viewResult = ViewResult.failed();
        }
        // The operation record takes the service's own code and message, including a generic
        // failure when the body did not bind.
        businessOperate.setOperateState(viewResult.getCode());
        businessOperate.setOperateRemark(viewResult.getMessage());
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }

    @PostMapping("/pushBillStatusForESB")
    @ApiOperation("同步报销单状态")
    @PreAuthorize("hasAuthority('imaging:bill:stauts:update')")
    @AopOperation(businessTypeCode = "BILL_STATUS", operateType = AopOperationEnum.OperateType.RECEIVE)
    public ESBResponse pushBillStatus(@RequestBody String body){
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());
        final GlobalResult viewResult;
        // When the body does not bind, the bill code stays unset on the record and the result is a
        // generic failure.
        Optional<ImagingBillStatus> optional = esbRequest.toBody(ImagingBillStatus.class);
        if(optional.isPresent()){
            businessOperate.setBusinessKey(optional.get().getBillCode());
            viewResult = iBillInfoService.pushBillStatus(optional.get());
        }else{
            viewResult = ViewResult.failed();
        }
        // State and remark are recorded before the code is rewritten, so the operation log keeps
        // the real outcome.
        businessOperate.setOperateState(viewResult.getCode());
        businessOperate.setOperateRemark(viewResult.getMessage());
        // The ESB reply always carries the success code while keeping the original message, so a
        // failed status sync still reads as success to the caller.
        viewResult.setCode(ResultCode.SUCCESS.getCode());
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }
}
