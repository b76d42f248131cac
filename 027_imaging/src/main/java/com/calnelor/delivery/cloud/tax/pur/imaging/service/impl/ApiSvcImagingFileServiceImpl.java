package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillFileEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketBillFileService;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillTodo;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingFileMount;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingFileService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingTodoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ImagingJanusClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 影像文件挂载 实现类
 */
@Service
public class ApiSvcImagingFileServiceImpl implements IApiSvcImagingFileService, ISvcTicketCleaner {
    private static final Logger log = LoggerFactory.getLogger(ApiSvcImagingFileServiceImpl.class);
    /**
     * Supplies the tenant id and code written onto each mount before upload, and onto the bill
     * used for status updates.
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
    private IApiSvcImagingTodoService iApiSvcImagingTodoService;
    /**
     * Gives access to the bill file table, which clean, cover deletes and batch inserts all write
     * to.
     */
    @Autowired
    private ITicketBillFileService iTicketBillFileService;

    /**
     * When both tuple fields are null the whole bill is cleared. If either one is set, nothing is
     * deleted.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        String billCode = ticketCleanEvent.getBillCode();
        if (ticketCleanEvent.getBatchNoTuples() != null || ticketCleanEvent.getPageNoTuples() != null) {
            // TODO 暂未处理批次删除前的clear操作。
            return;
        }
        // Removes every file row of the bill, whatever its business file type.
        iTicketBillFileService.lambdaUpdate()
                .eq(TicketBillFileEntity::getBillCode, billCode)
                .remove();
    }

    /**
     * Requires billCode and then billCodeType, in that order. The class reads billCodeType nowhere
     * else; it travels inside the mount object sent by uploadImagingFiles. Rollback does not reach
     * the background persist.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "IMAGE_FILE_MOUNT", operateType = AopOpOperateType.UPLOAD, businessKey = "#{#p0.billCode}", keyword = "#{'用户:'+#p0.userCode+',业务单号:'+#p0.settlementNo+',['+#p0.fileOperationType+']文件数:'+#p0.files.size()}")
    public AjaxResult mount(ImagingFileMount imagingFileMount) {
        String billCode = imagingFileMount.getBillCode();
        if (StringUtils.isBlank(billCode)) {
            return ViewResult.validateFailed("单据号【billCode】不能为空");
        }
        String billCodeType = imagingFileMount.getBillCodeType();
        if (StringUtils.isBlank(billCodeType)) {
            return ViewResult.validateFailed("单据类型【billCodeType】不能为空");
        }
        // 处理单据状态渠道信息
        AjaxResult ajaxResult = handleBillInfo(imagingFileMount);
        if (!ajaxResult.isOk()) {
            return ajaxResult;
        }
        // 上传影像服务
        ajaxResult = uploadImagingFiles(imagingFileMount);
        if (ajaxResult.isOk()) {
            // This is asynchronous and outside the transaction, so the saved rows may lag the
            // response. Errors raised here are logged, not returned to the caller.
            CompletableFuture.runAsync(() -> {
                // 保存挂载文件记录
                AjaxResult persistResult = iApiSvcImagingFileService.persist(imagingFileMount);
                if (persistResult == null || !persistResult.isOk()) {
                    log.error("image file mount persist failed - [{}]{}", billCode, persistResult);
                }
            }).exceptionally(e -> {
                log.error("image file mount persist error - [{}]", billCode, e);
                return null;
            });
        }

        return ajaxResult;
    }

    /**
     * When no cover list was given, builds one from the distinct business file types of the files.
     * For example, types A, B, A give [A, B] in no fixed order, and a file with no type adds a
     * null entry. A list the caller set, even an empty one, is kept, and the mount object itself
     * becomes the request data.
     */
    protected AjaxResult uploadImagingFiles(ImagingFileMount imagingFileMount) {
        if (imagingFileMount.getCoverBusinessFileType() == null) {
            List<ImagingFileMount.AttachFile> files = imagingFileMount.getFiles();
            if (files != null && !files.isEmpty()) {
                Set<String> businessFileTypeSet = files.stream().map(ImagingFileMount.AttachFile::getBusinessFileType).collect(Collectors.toSet());
                if (!businessFileTypeSet.isEmpty()) {
                    imagingFileMount.setCoverBusinessFileType(new ArrayList<>(businessFileTypeSet));
                }
            }
        }
        // Tenant values from config overwrite any the caller supplied.
        imagingFileMount.setTenantId(janusConfig.getTenantId());
        imagingFileMount.setTenantCode(janusConfig.getTenantCode());
        // 组装消息
        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setData(imagingFileMount);
        janusRequest.setPayLoadId(imagingFileMount.getBillCode());
        janusRequest.setAction(janusActionProperties.getSaveAuditFile());
        return imagingJanusClient.doPost(janusRequest);
    }


    protected AjaxResult handleBillInfo(ImagingFileMount imagingFileMount) {
        String billCode = imagingFileMount.getBillCode();
        String billStatus = imagingFileMount.getBillStatus();
        String settlementNo = imagingFileMount.getSettlementNo();
        log.debug("单据挂载文件{},状态{},业务单号{}", billCode, billStatus, settlementNo);
        // 不包含 业务单号和状态 不处理
        if (StringUtils.isBlank(settlementNo)
                || StringUtils.isBlank(billStatus)) {
            return ViewResult.success();
        }
        log.debug("imaging file mount update settlementNo ->{}::{}", billCode, settlementNo);
        // 处理单据流程流转
        ImagingBillTodo imagingTodo = new ImagingBillTodo();
        ImagingBillTodo.BillMain billMain = new ImagingBillTodo.BillMain();
        billMain.setTenantId(janusConfig.getTenantId());
        billMain.setBillCode(billCode);
        billMain.setStatus(billStatus);
        billMain.setSettlementNo(settlementNo);
        imagingTodo.setBillMain(billMain);
        AjaxResult ajaxResult = iApiSvcImagingTodoService.uploadTodo(imagingTodo);
        log.debug("imaging file mount update settlementNo ->{}", ajaxResult);
        return ajaxResult;
    }

    /**
     * 简单逻辑 添加文件
     */
    @Override
    @AopOp(businessTypeCode = "IMAGE_FILE_MOUNT", operateType = AopOpOperateType.PERSIST, businessKey = "#{#p0.billCode}", keyword = "#{'用户:'+#p0.userCode+',业务单号:'+#p0.settlementNo+',['+#p0.fileOperationType+']文件数:'+#p0.files.size()}")
    public AjaxResult persist(ImagingFileMount imagingFileMount) {
        // Called from the background tasks of mount and of the composite autoCreate, both of which
        // only log its result.
        String billCode = imagingFileMount.getBillCode();
        if (log.isDebugEnabled()) {
            log.debug("image file mount persist - [{}]{}", billCode, JsonUtils.toJson(imagingFileMount));
        }
        List<ImagingFileMount.AttachFile> files = imagingFileMount.getFiles();
        // A missing or empty list fails before any delete, so existing rows stay even for a cover
        // mount.
        if (files == null || files.isEmpty()) {
            log.debug("image file mount persist - [{}] files is empty", billCode);
            return ViewResult.validateFailed("挂载的文件列表是空的");
        }
        // peek runs the cover delete for each file just before mapping it, and collecting forces
        // the whole pass. With two files of type A, the delete for A runs twice and the second
        // finds nothing; every insert waits until all the deletes are done.
        List<TicketBillFileEntity> ticketBillFileEntities = files.stream()
                .peek(file -> doRemoveFile(imagingFileMount, file))
                .map(file -> toTicketBillFile(imagingFileMount, file))
                .collect(Collectors.toList());
        // The batch insert's boolean becomes the success or failure result.
        boolean saveBatch = iTicketBillFileService.saveBatch(ticketBillFileEntities);
        return ViewResult.of(saveBatch);
    }

    /**
     * 删除文件
     */
    private void doRemoveFile(ImagingFileMount imagingFileMount, ImagingFileMount.AttachFile attachFile) {
        // Only the "cover" type, in any letter case, deletes; any other value, null included, just
        // appends. The delete covers only this bill and this file's business file type, so rows of
        // types not among the files stay.
        String billCode = imagingFileMount.getBillCode();
        String fileOperationType = imagingFileMount.getFileOperationType();
        if ("cover".equalsIgnoreCase(fileOperationType)) {
            String businessFileType = attachFile.getBusinessFileType();
            LambdaQueryWrapper<TicketBillFileEntity> wrapper = Wrappers.lambdaQuery(TicketBillFileEntity.class)
                    .eq(TicketBillFileEntity::getBillCode, billCode)
                    .eq(TicketBillFileEntity::getBusinessFileType, businessFileType);
            iTicketBillFileService.remove(wrapper);
        }
    }

    private TicketBillFileEntity toTicketBillFile(ImagingFileMount imagingFileMount, ImagingFileMount.AttachFile ticketBillFileEntity) {
        // A new EntityDomainExtra is filled for each file, first from the mount object and then
        // from the file, and its output is cast to TicketBillFileEntity.
        EntityDomainExtra entityDomainExtra = new EntityDomainExtra(TicketBillFileEntity.class);
        entityDomainExtra.updateEntitybyObj(imagingFileMount);
        return (TicketBillFileEntity) entityDomainExtra.toEntityObjByObj(ticketBillFileEntity);
    }

}
