/*
 * Accepts bill to-do messages, forwards them to the imaging platform through Janus, and after
 * success persists the bill header locally on a background thread. uploadTodo first calls
 * onBeforeUploadTodo, which fills blank fields from any stored bill with the same code. It then
 * posts the message and calls onAfterUploadTodo, which schedules saveBillTodo. All hooks are
 * called through the injected self proxy, so the operation-log aspects on them run.
 * validateBillMain is a separate check, and it also writes defaults into the bill it receives.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingTodoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApiSvcImagingTodoServiceImpl implements IApiSvcImagingTodoService {

    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingTodoServiceImpl.class);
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
    @AopOp(businessTypeCode = "BILL_TODO", operateType = AopOpOperateType.UPLOAD,businessKey = "#{#p0.billMain?.billCode}",
            keyword = "#{'单据类型:'+#p0.billMain?.billCodeType+',提单人:'+#p0.billMain?.userName+',有无影像:'+#p0.billMain?.isNeedScan}")
    public AjaxResult uploadTodo(ImagingBillTodo imagingTodo) {
        // The bill header must be non-null, because it is read here and again in the before hook
        // with no null check.
        ImagingBillTodo.BillMain billMain = imagingTodo.getBillMain();

        AjaxResult viewResult = self.onBeforeUploadTodo(imagingTodo);
        if(!viewResult.isOk()){
            return viewResult;
        }

        // The configured tenant id always replaces the incoming one. This happens after the before
        // hook has filled the other blank fields.
        billMain.setTenantId(janusConfig.getTenantId());
        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingTodo);
        janusRequest.setPayLoadId(billMain.getBillCode());
        // 如果是待处理消息，仅存储消息，无需发起影像单据
        if(StringUtils.isBlank(billMain.getStatus())){
            janusRequest.setAction(janusActionProperties.getSaveBillData());
        }else{
            janusRequest.setAction(janusActionProperties.getReceiveBillData());
        }
        viewResult = imagingJanusClient.doPost(janusRequest);

        return self.onAfterUploadTodo(imagingTodo,viewResult);
    }

    @Override
    public AjaxResult onBeforeUploadTodo(ImagingBillTodo imagingTodo) {
        ImagingBillTodo.BillMain billMain = imagingTodo.getBillMain();
        // When no stored bill exists, the message is left as received. Only blank fields (or a
        // null billUse) are copied, so values sent by the caller always win over stored ones.
        Optional<TicketBillMainEntity> billMainEntityOpt = iSvcTicketBillMainService.findByBillCode(billMain.getBillCode());
        if(billMainEntityOpt.isPresent()){
            TicketBillMainEntity billMainEntity = billMainEntityOpt.get();
            log.debug("Todo BillMain exits Id={},billStatus={}",billMainEntity.getId(),billMainEntity.getBillStatus());
            if(StringUtils.isBlank(billMain.getBillCodeType())){
                billMain.setBillCodeType(billMainEntity.getBillCodeType());
            }
            if(StringUtils.isBlank(billMain.getUserId())){
                billMain.setUserId(billMainEntity.getUserCode());
            }
            if(StringUtils.isBlank(billMain.getUserName())){
                billMain.setUserName(billMainEntity.getUserName());
            }
            if(billMain.getBillUse()==null){
                billMain.setBillUse(billMainEntity.getBillUse());
            }
            if(StringUtils.isBlank(billMain.getPurchaserTaxNo())){
                billMain.setPurchaserTaxNo(billMainEntity.getPurchaserTaxNo());
            }
            if(StringUtils.isBlank(billMain.getPurchaserName())){
                billMain.setPurchaserName(billMainEntity.getPurchaserName());
            }
        }
        return ViewResult.success();
    }

    @Override
    public AjaxResult onAfterUploadTodo(ImagingBillTodo imagingTodo,AjaxResult viewResult) {
        if(viewResult.isOk()){
            // Runs in the common fork-join pool, so the Janus result is returned without waiting
            // for persistence. A failure while saving does not change that result.
            CompletableFuture.runAsync(() -> self.saveBillTodo(imagingTodo));
        }
        return viewResult;
    }

    @Override
    public AjaxResult saveBillTodo(ImagingBillTodo billTodo) {
        // Delegates through self so that the operation-log aspect on the BillMain overload records
        // the persistence step.
        return self.saveBillTodo(billTodo.getBillMain());
    }

    @Override
    @AopOp(businessTypeCode = "BILL_TODO", operateType = AopOpOperateType.PERSIST, businessKey = "#{#p0.billCode}",
            keyword = "#{'单据类型:'+#p0.billCodeType+',提单人:'+#p0.userName}")
    public AjaxResult saveBillTodo(final ImagingBillTodo.BillMain billMain) {
        String billCode = billMain.getBillCode();
        if(log.isDebugEnabled()){
            log.debug("todo bill main persist - [{}]{}",billCode,JsonUtils.toJson(billMain));
        }
        // billStatus is added only for a non-blank status, so pending messages that carry no
        // status leave the stored status untouched.
        Map<String, Object> billMainMap = BeanUtils.beanToMap(billMain);
        // 如果是待办消息无需更改提单状态，只有收发单会改变提单状态
        if(StringUtils.isNotBlank(billMain.getStatus())){
            billMainMap.put("billStatus",billMain.getStatus());
        }
        ViewResult<TicketBillMainEntity> ajaxResult = iSvcTicketBillMainService.saveOrUpdateBill(billMainMap);

        if(ajaxResult.isOk()){
            // For example, isNeedScan 0 publishes a TicketCleanEvent for the bill code, while 1 or
            // null publishes nothing. A failed save returns its result without any event.
            Integer isNeedScan = ajaxResult.getData().getIsNeedScan();
            if(isNeedScan!=null&&1!=isNeedScan){
                SpringUtils.publishEvent(new TicketCleanEvent(billCode));
            }
        }
        return ajaxResult;
    }

    @Override
    public AjaxResult validateBillMain(ImagingBillTodo.BillMain billMain) {
        // Checks stop at the first failure, so only one message is returned even when several
        // fields are missing.
        if(StringUtils.isBlank(billMain.getBillCode())){
            return  ViewResult.validateFailed("单据号【billCode】不能为空");
        }
        if(StringUtils.isBlank(billMain.getBillCodeType())){
            return  ViewResult.validateFailed("单据类型【billCodeType】不能为空");
        }
        // Validation also changes the input: a blank isNeedScan becomes "1", and a blank userId
        // takes userCode. The userCode fallback must run before the userId check, so a caller
        // sending only userCode passes.
        if(StringUtils.isBlank(billMain.getIsNeedScan())){
            billMain.setIsNeedScan("1");
        }
        if(StringUtils.isBlank(billMain.getUserId())){
            billMain.setUserId(billMain.getUserCode());
        }
        if(StringUtils.isBlank(billMain.getUserId())){
            return  ViewResult.validateFailed("用户账号【UserCode】不能为空");
        }
        if(StringUtils.isBlank(billMain.getUserName())){
            return  ViewResult.validateFailed("用户名称【userName】不能为空");
        }
        return ViewResult.success();
    }

}
