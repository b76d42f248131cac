/*
 * Records a status change of a business document tied to an invoice, pushes it to the remote
 * purchaser invoice service, and after the push is accepted keeps the invoice-to-business relation
 * table in step. uploadBusinessStatus upserts the status row as pending, sends a BizStatus copy,
 * and calls updateRelationStatus only when the reply carries the expected code. Both tables are
 * written in one transaction that rolls back on any exception. Failures are returned rather than
 * thrown, so a rejected push still commits the pending status row.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.constants.HandleStatusEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.pur.api.constants.PurConstants;
import com.calnelor.delivery.cloud.tax.pur.purchaser.constants.InvoiceBusinessType;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessRelation;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.mapper.InvoiceBusinessStatusMapper;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessRelationService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessStatusService;

import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 类描述... 业务单状态变更服务实现类
 */
@Service
public class InvoiceBusinessStatusServiceImpl
        extends ServiceImpl<InvoiceBusinessStatusMapper, InvoiceBusinessStatus>
        implements IInvoiceBusinessStatusService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceBusinessStatusServiceImpl.class);

    @Autowired
    private IInvoiceBusinessRelationService iInvoiceBusinessRelationService;

    /**
     * Remote client whose pushBizStatus reply decides whether the relation table is touched.
     */
    @Autowired
    private XPurchaserInvoiceService purchaserInvoiceService;

    /**
     * 处理业务单状态新增、修改
     *
     * @param invoiceBusinessStatus 业务买单
     * @return ViewResult
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(
            businessTypeCode = "BUSINESS_STATUS",
            operateType = AopOperationEnum.OperateType.UPLOAD,
            businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}",
            operateRemark = "通用业务单状态变更")
    public ViewResult uploadBusinessStatus(InvoiceBusinessStatus invoiceBusinessStatus) {
        log.info("上传业务状态变更=================================================>");

        // 查询是否已存在
        final Optional<InvoiceBusinessStatus> optional = this.lambdaQuery()
                .eq(InvoiceBusinessStatus::getInvoiceNo, invoiceBusinessStatus.getInvoiceNo())
                .eq(InvoiceBusinessStatus::getInvoiceCode, invoiceBusinessStatus.getInvoiceCode())
                .eq(StringUtils.isNotBlank(invoiceBusinessStatus.getBusinessNo()),
                        InvoiceBusinessStatus::getBusinessNo, invoiceBusinessStatus.getBusinessNo())
                .eq(InvoiceBusinessStatus::getBusinessType, invoiceBusinessStatus.getBusinessType())
                .oneOpt();

        // A match on invoice number, code and business type, plus business number when one is
        // given, is merged so that saveOrUpdate updates it instead of inserting. A blank business
        // number drops that condition. The lookup expects at most one row.
        optional.ifPresent(dbItem -> {
            // The database id goes onto the incoming object first, so the copy onto dbItem keeps
            // that id rather than taking the caller's value.
            invoiceBusinessStatus.setId(dbItem.getId());
            BeanUtils.copy(invoiceBusinessStatus, dbItem);
        });
        // 存在copy，否则新增
        InvoiceBusinessStatus invoiceBusinessStatusSource =
                optional.orElse(invoiceBusinessStatus);


        //先修改采销状态后推送xforce再更新关系关联表
        invoiceBusinessStatusSource.setHandleStatus(HandleStatusEnum.PEDDING.getCode());
        // Saved before the push, so the pending state is stored even when the remote call is
        // rejected.
        saveOrUpdate(invoiceBusinessStatusSource);

        BizStatus bizStatus = new BizStatus();
        BeanUtils.copy(invoiceBusinessStatusSource, bizStatus);
        JsonResult jsonResult = purchaserInvoiceService.pushBizStatus(bizStatus);

        // There are two failure layers: a failed transport result returns its own message, and a
        // successful one still needs a GlobalResult code equal to
        // PurConstants.XFORCE_REQUEST_CODE.
        if (jsonResult.isSuccess()) {

            // The data is turned back into text and parsed as a GlobalResult, so it must be
            // non-null and render as JSON.
            GlobalResult result = JsonUtils.fromJson(jsonResult.getData().toString(), GlobalResult.class);
            if (PurConstants.XFORCE_REQUEST_CODE == result.getCode()) {
                // 推送xForce成功,更新关系数据表
                updateRelationStatus(invoiceBusinessStatusSource);
                return ViewResult.success("更新发票业务状态成功");
            } else {
                return ViewResult.failed(result.getMessage());
            }
        } else {
            return ViewResult.failed(jsonResult.getMessage());
        }
    }

    /**
     * 修改业务单与发票关系数据
     *
     * @param invoiceBusinessStatus 业务买单
     */
    private void updateRelationStatus(InvoiceBusinessStatus invoiceBusinessStatus) {
        //业务单状态变更通知中业务类型会包含对单、确认、取消，如果更新状态如果是对单。匹配状态变更则需要更新关联关系
        if (Objects.equals(InvoiceBusinessType.MATCH_CANCEL_STATUS.getValue(), invoiceBusinessStatus.getBusinessType())) {
            // Operate type 0 upserts the relation for this business number, invoice number and
            // code. Type 1 deletes it. Any other value, null included, leaves the table alone.
            if (new Integer(0).equals(invoiceBusinessStatus.getBusinessOperateType())) {
                // 查询是否已存在
                final Optional<InvoiceBusinessRelation> optional = iInvoiceBusinessRelationService.lambdaQuery()
                        .eq(InvoiceBusinessRelation::getBusinessNo, invoiceBusinessStatus.getBusinessNo())
                        .eq(InvoiceBusinessRelation::getInvoiceNo, invoiceBusinessStatus.getInvoiceNo())
                        .eq(InvoiceBusinessRelation::getInvoiceCode, invoiceBusinessStatus.getInvoiceCode())
                        .oneOpt();
                optional.ifPresent(dbItem -> {
                    // This replaces the status object's id with the relation row's id; the status
                    // row is already saved, so only this copy depends on it.
                    invoiceBusinessStatus.setId(dbItem.getId());
                    BeanUtils.copy(invoiceBusinessStatus, dbItem);
                });
                // 存在copy，否则新增
                InvoiceBusinessRelation invoiceBusinessRelation = optional.orElseGet(() -> BeanUtils.copy(invoiceBusinessStatus, InvoiceBusinessRelation.class));
                // A new relation must not take the status row's id from the copy.
                if (!optional.isPresent()) {
                    invoiceBusinessRelation.setId(null);
                }
                Integer status = invoiceBusinessStatus.getBusinessStatus();
                // Business status 2 gives relation status 1; any other value, such as 3 or null,
                // gives 0.
                invoiceBusinessRelation.setRelationStatus(Integer.valueOf(2).equals(status) ? 1 : 0);
                iInvoiceBusinessRelationService.saveOrUpdate(invoiceBusinessRelation);
            } else if (new Integer(1).equals(invoiceBusinessStatus.getBusinessOperateType())) {
                // Removes every relation row matching the same three keys, and nothing if none
                // exists.
                LambdaQueryWrapper<InvoiceBusinessRelation> removeQueryWrapper = new LambdaQueryWrapper<InvoiceBusinessRelation>()
                        .eq(InvoiceBusinessRelation::getBusinessNo, invoiceBusinessStatus.getBusinessNo())
                        .eq(InvoiceBusinessRelation::getInvoiceNo, invoiceBusinessStatus.getInvoiceNo())
                        .eq(InvoiceBusinessRelation::getInvoiceCode, invoiceBusinessStatus.getInvoiceCode());
                iInvoiceBusinessRelationService.remove(removeQueryWrapper);
            }
        }
    }
}
