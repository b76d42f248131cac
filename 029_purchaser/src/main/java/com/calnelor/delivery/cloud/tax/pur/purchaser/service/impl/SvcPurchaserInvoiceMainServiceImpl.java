/*
 * Pushes a purchased invoice's business status to the remote invoice service and records the
 * outcome on the local main record, keyed by invoice number plus invoice code. It also looks
 * records up by code and number, deletes main rows together with their details, and builds a JSON
 * view of one invoice with its details. The class-level transaction rolls back on any exception.
 * saveUseNewTx instead runs in its own transaction.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.calnelor.core.common.constan.BizStatusConst;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceDetailsService;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceMainService;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.domain.InvoiceIdentify;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceMainService;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
public class SvcPurchaserInvoiceMainServiceImpl implements ISvcPurchaserInvoiceMainService {

    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;
    @Autowired
    private IPurchaserInvoiceMainService iPurchaserInvoiceMainService;
    @Autowired
    private IPurchaserInvoiceDetailsService iPurchaserInvoiceDetailsService;

    @Override
    public AjaxResult updateBizStatus(BizStatus bizStatus) {
        // Starts as success, so if pushBizStatus throws, the finally block still records the
        // status as successful before the exception propagates and the class-level transaction
        // rolls back.
        AjaxResult rst = ViewResult.success();
        try {
            JsonResult result = xPurchaserInvoiceService.pushBizStatus(bizStatus);
            if (result.isSuccess()) {
                // The remote data is itself a serialized AjaxResult, and only a code of exactly 1
                // counts as success.
                AjaxResult data = JsonUtils.fromJson(result.getData().toString(),AjaxResult.class);
                rst = ViewResult.of(1 == data.getCode(), data.getMessage(), "更新发票业务状态成功");
            } else {
                rst = ApiResult.toViewResult(result);
            }
        } finally {
            // Runs in finally so the local record is updated after both a successful and a failed
            // push.
            handleInvoiceBizStatus(bizStatus, rst);
        }
        return rst;
    }

    /**
     * 更新采票主信息业务状态
     */
    protected void handleInvoiceBizStatus(BizStatus bizStatus, AjaxResult rst) {
        // The update below matches on both code and number, so a blank value in either would
        // target the wrong rows; in that case the method returns without touching the database.
        if (StringUtils.hasBlank(bizStatus.getInvoiceCode(), bizStatus.getInvoiceNo())) return;

        PurchaserInvoiceMainEntity main = new PurchaserInvoiceMainEntity();
        BeanUtils.copyObject(bizStatus, main);
        if (rst.isOk()) {
            // Report numbers and statuses are written only for report-type businesses on success;
            // other types keep only the copied fields.
            if (BizStatusConst.BizTypeEnum.REPORT.getCode() == bizStatus.getBusinessType()) {
                main.setReportNo(bizStatus.getBusinessNo());
                main.setReportStatus(bizStatus.getBusinessStatus());
            }
        } else {
            // On failure, the message from the remote result or from the parsed response is stored
            // as the business result.
            main.setBusinessResult(rst.getMessage());
        }

        // Updates every main row sharing this invoice number and code.
        iPurchaserInvoiceMainService.lambdaUpdate()
                .eq(PurchaserInvoiceMainEntity::getInvoiceNo, bizStatus.getInvoiceNo())
                .eq(PurchaserInvoiceMainEntity::getInvoiceCode, bizStatus.getInvoiceCode())
                .update(main);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public boolean saveUseNewTx(PurchaserInvoiceMainEntity invoiceMain) {
        // REQUIRES_NEW commits or fails independently of the caller's transaction. A
        // DuplicateKeyException from a concurrent insert is logged and reported as false rather
        // than thrown.
        boolean bool = false;
        try {
            bool = iPurchaserInvoiceMainService.saveOrUpdate(invoiceMain);
        } catch (DuplicateKeyException e) {
            log.error("并发插入异常发票号码：{}", invoiceMain.getInvoiceNo());
        }
        return bool;
    }

    @Override
    public Optional<PurchaserInvoiceMainEntity> getByCodeAndNo(final InvoiceIdentify invoiceIdentify) {
        return getByCodeAndNo(invoiceIdentify.getInvoiceCode(), invoiceIdentify.getInvoiceNo());
    }

    @Override
    public Optional<PurchaserInvoiceMainEntity> getByCodeAndNo(final String invoiceCode, final String invoiceNo) {
        return iPurchaserInvoiceMainService.lambdaQuery().eq(PurchaserInvoiceMainEntity::getInvoiceNo, invoiceNo)
                .eq(PurchaserInvoiceMainEntity::getInvoiceCode, invoiceCode)
                .oneOpt();
    }

    @Override
    public AjaxResult batchDelete(final List<Long> ids) {
        // Main rows are removed by primary key, while details are removed by invoiceId from the
        // same list.
        final boolean mainBool = iPurchaserInvoiceMainService.removeByIds(ids);
        final boolean detailBool = iPurchaserInvoiceDetailsService.lambdaUpdate()
                .in(PurchaserInvoiceDetailsEntity::getInvoiceId, ids)
                .remove();
        // Reports success if either delete removed anything. For example, ids whose main rows are
        // already gone but whose details remain still yield success.
        return ViewResult.of(mainBool || detailBool);
    }

    @Override
    public AjaxResult getJsonView(final InvoiceIdentify invoiceIdentify) {
        final Optional<PurchaserInvoiceMainEntity> mainEntityOpt = iPurchaserInvoiceMainService.lambdaQuery()
                .eq(PurchaserInvoiceMainEntity::getInvoiceNo, invoiceIdentify.getInvoiceNo())
                .eq(PurchaserInvoiceMainEntity::getInvoiceCode, invoiceIdentify.getInvoiceCode())
                .oneOpt();
        // When no main record exists, the result is a plain success with no data rather than a
        // failure.
        if (mainEntityOpt.isPresent()) {
            // Details are matched by number and code, not by invoiceId, unlike in batchDelete.
            final List<PurchaserInvoiceDetailsEntity> detailsEntities = iPurchaserInvoiceDetailsService.lambdaQuery()
                    .eq(PurchaserInvoiceDetailsEntity::getInvoiceNo, invoiceIdentify.getInvoiceNo())
                    .eq(PurchaserInvoiceDetailsEntity::getInvoiceCode, invoiceIdentify.getInvoiceCode())
                    .list();
            final PurchaserInvoiceMainEntity invoiceMainEntity = mainEntityOpt.get();
            final EntityDomainExtra entityDomainExtra = new EntityDomainExtra(invoiceMainEntity);
            final Map<String, Object> invoiceMap = entityDomainExtra.toDomainMap();
            // Each detail entity is converted to a map the same way as the main record and nested
            // under the "details" key.
            invoiceMap.put("details", detailsEntities.stream()
                    .map(EntityDomainExtra::new)
                    .map(EntityDomainExtra::toDomainMap)
                    .collect(Collectors.toList()));
            return ViewResult.success()
                    .data(invoiceMap);
        } else {
            return ViewResult.success();
        }
    }
}
