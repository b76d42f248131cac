package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingCompositeRequest;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingFileMount;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingCompositeService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingFileService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingTodoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 影像补录服务
 */
@Service
public class ApiSvcImagingCompositeServiceImpl implements IApiSvcImagingCompositeService {
    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingCompositeServiceImpl.class);
    /**
     * Supplies the tenant id and code stamped onto both the bill and the file mount, which
     * override any values the caller sent.
     */
    @Autowired
    private JanusConfig janusConfig;
    @Autowired
    private ImagingJanusClient imagingJanusClient;
    @Autowired
    private JanusActionProperties janusActionProperties;
    @Autowired
    private IApiSvcImagingFileService iApiSvcImagingFileService;
    @Autowired
    private ISvcTicketBillMainService iSvcTicketBillMainService;
    @Autowired
    private IApiSvcImagingTodoService iApiSvcImagingTodoService;

    /**
     * The operation log keys on the bill code and records the file count. Rollback on any
     * Exception only reaches work done on this thread, so it does not undo the post already sent
     * through ImagingJanusClient.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "IMAGE_AUTO_CREATE", operateType = AopOpOperateType.UPLOAD, businessKey = "#{#p0.billMain.billCode}", keyword = "#{#p0.files.size()}")
    public AjaxResult autoCreate(ImagingCompositeRequest compositeRequest) {
        // The request and its billMain must be non-null, because both are dereferenced before any
        // validation runs.
        ImagingBillTodo.BillMain billMain = compositeRequest.getBillMain();
        String billCode = billMain.getBillCode();
        // 检查参数、以及补全参数
        AjaxResult ajaxResult = iApiSvcImagingTodoService.validateBillMain(billMain);
        // A failed validation is returned unchanged, before any default, tenant stamp or post is
        // applied.
        if (!ajaxResult.isOk()) {
            return ajaxResult;
        }
        // A missing or blank status becomes "0", while a supplied status is kept.
        if (StringUtils.isBlank(billMain.getStatus())) {
            billMain.setStatus("0");
        }
        billMain.setTenantId(janusConfig.getTenantId());
        // 组装消息
        JSONObject requestBody = new JSONObject();
        // The body takes the shape {receiveBillData: {billMain}, saveAuditFile: mount}, so a
        // single post carries both the bill and its files.
        JSONObject receiveBillData = new JSONObject().fluentPut("billMain", billMain);
        requestBody.put("receiveBillData", receiveBillData);
        // 默认覆盖
        ImagingFileMount imagingFileMount = new ImagingFileMount();
        imagingFileMount.setTenantId(janusConfig.getTenantId());
        imagingFileMount.setTenantCode(janusConfig.getTenantCode());
        imagingFileMount.setBillCode(billCode);
        imagingFileMount.setUserCode(billMain.getUserCode());
        // In persist, the "cover" type makes each file first delete the existing rows with the
        // same bill code and business file type, so these files replace earlier ones type by type.
        imagingFileMount.setFileOperationType("cover");
        imagingFileMount.setFiles(compositeRequest.getFiles());
        requestBody.put("saveAuditFile", imagingFileMount);
        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(requestBody);
        janusRequest.setPayLoadId(billCode);
        janusRequest.setAction(janusActionProperties.getSaveAndMountFile());
        // 执行上传
        ajaxResult = imagingJanusClient.doPost(janusRequest);

        if (ajaxResult.isOk()) {
            // This runs on the common pool outside the transaction, so a failure here neither
            // rolls back nor reaches the caller, and the remote post has already happened. Its
            // errors are logged.
            CompletableFuture.runAsync(() -> {
                // 保存单据信息
                AjaxResult todoResult = iApiSvcImagingTodoService.saveBillTodo(billMain);
                // A null result also counts as a failure. The mount persist below still runs,
                // because this step only logs.
                if (todoResult == null || !todoResult.isOk()) {
                    log.error("image bill todo save failed - [{}]{}", billCode, todoResult);
                }
                // 保存挂载文件记录
                AjaxResult persistResult = iApiSvcImagingFileService.persist(imagingFileMount);
                if (persistResult == null || !persistResult.isOk()) {
                    log.error("image file mount persist failed - [{}]{}", billCode, persistResult);
                }
            }).exceptionally(e -> {
                // Reached only if a step throws. An exception from saveBillTodo skips the mount
                // persist entirely.
                log.error("image bill todo or file mount save error - [{}]", billCode, e);
                return null;
            });
        }

        return ajaxResult;
    }
}
