/*
 * Records invoice business statuses and forwards payment and accounting statuses to an external
 * purchaser endpoint. uploadBusinessStatus checks the invoice keys and pushes the status through
 * XPurchaserInvoiceService. When the remote answer carries the accepted code, it hands the same
 * BizStatus to handleBusinessStatus on another thread. handleBusinessStatus upserts the status row
 * and, for match-cancel statuses only, creates, updates or deletes the matching invoice-business
 * relation row. The payment and accounting uploads stamp the tenant id, check the keys and share
 * the Janus request built in acceptTowerExternalPurchaser, whose varargs overload wraps its
 * arguments into a list.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.constan.JanusSystemEnum;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.BizStatus;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceBusinessRelationEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceBusinessStatusEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceBusinessRelationService;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceBusinessStatusService;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.constants.HandleStatusEnum;
import com.calnelor.delivery.cloud.tax.api.properties.JanusActionProperties;
import com.calnelor.delivery.cloud.tax.pur.purchaser.constants.InvoiceBusinessType;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.AcceptTowerExternalPurchaser;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolAccountingStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.InvoicePoolPaymentStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.properties.TowerExternalPurchaserProperties;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceBusinessStatusService;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SvcPurchaserInvoiceBusinessStatusServiceImpl implements ISvcPurchaserInvoiceBusinessStatusService {

    private static final Logger log = LoggerFactory.getLogger(SvcPurchaserInvoiceBusinessStatusServiceImpl.class);

    @Autowired
    private JanusConfig janusConfig;
    @Autowired
    private JanusActionProperties janusActionProperties;
    @Autowired
    private TowerExternalPurchaserProperties towerExternalPurchaserProperties;
    @Autowired
    private ApolloClientUtils apolloClientUtils;
    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;
    @Autowired
    private IInvoiceBusinessStatusService iInvoiceBusinessStatusService;
    @Autowired
    private IInvoiceBusinessRelationService iInvoiceBusinessRelationService;
    @Autowired
    private ISvcPurchaserInvoiceBusinessStatusService iSvcPurchaserInvoiceBusinessStatusService;

    /**
     * The transaction covers only the checks and the remote push; the persistence this method
     * triggers runs on another thread.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(
            businessTypeCode = "BUSINESS_STATUS",
            operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}",
            keyword = "#{#p0.businessNo}")
    public AjaxResult uploadBusinessStatus(BizStatus bizStatus) {
        if (StringUtils.isBlank(bizStatus.getInvoiceCode())) {
            return ViewResult.validateFailed("发票代码不能是空");
        }
        if (StringUtils.isBlank(bizStatus.getInvoiceNo())) {
            return ViewResult.validateFailed("发票号码不能是空");
        }
        JsonResult<?> jsonResult = xPurchaserInvoiceService.pushBizStatus(bizStatus);
        if (jsonResult.isSuccess()) {
            // The remote payload is read through its toString form as an AjaxResult; only its code
            // decides the outcome, while its message and data are passed back as returned.
            AjaxResult ajaxResult = JsonUtils.fromJson(jsonResult.getData().toString(), AjaxResult.class);
            ResultCode code;
            // Only the accepted code from ApiResult triggers local persistence; any other remote
            // code is reported as FAILED even though the remote call itself succeeded.
            if (ApiResult.XFORCE_REQUEST_CODE.intValue() == ajaxResult.getCode()) {
                // No executor is passed, so this runs concurrently on ForkJoinPool.commonPool, on
                // a thread outside this method's transaction; its result and any exception it
                // throws are not seen by the caller.
                CompletableFuture.runAsync(() -> iSvcPurchaserInvoiceBusinessStatusService.handleBusinessStatus(bizStatus));
                code = ResultCode.SUCCESS;
            } else {
                code = ResultCode.FAILED;
            }
            // Keeps the remote message and data but replaces the code with this service's SUCCESS
            // or FAILED code.
            return ajaxResult.code(code.getCode());
        }
        // A failed push returns the client's message without reading any payload.
        return ViewResult.failed(jsonResult.getMessage());
    }


    /**
     * Reached through the self-reference from uploadBusinessStatus on a pool thread, so it does
     * not share that method's transaction.
     */
    @Override
    @AopOp(
            businessTypeCode = "BUSINESS_STATUS",
            operateType = AopOpOperateType.PERSIST,
            businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}",
            keyword = "#{#p0.businessNo}")
    public AjaxResult handleBusinessStatus(BizStatus bizStatus) {
        String invoiceNo = bizStatus.getInvoiceNo();
        String invoiceCode = bizStatus.getInvoiceCode();
        String businessNo = bizStatus.getBusinessNo();

        if (log.isDebugEnabled()) {
            log.debug("更新发票业务状态[{}-{}]{} >> {}", invoiceNo, invoiceCode, businessNo, JsonUtils.toJson(bizStatus));
        }
        // Finds the existing row by invoice number, code and business type. The business-number
        // filter is added only when the number is non-blank, so a blank number matches a row with
        // any business number. With no match a new entity is used, which saveOrUpdate then
        // inserts.
        InvoiceBusinessStatusEntity invoiceBusinessStatusEntity = iInvoiceBusinessStatusService.lambdaQuery()
                .eq(InvoiceBusinessStatusEntity::getInvoiceNo, invoiceNo)
                .eq(InvoiceBusinessStatusEntity::getInvoiceCode, invoiceCode)
                .eq(StringUtils.isNotBlank(businessNo), InvoiceBusinessStatusEntity::getBusinessNo, businessNo)
                .eq(InvoiceBusinessStatusEntity::getBusinessType, bizStatus.getBusinessType())
                .oneOpt()
                .orElseGet(InvoiceBusinessStatusEntity::new);
        // Each received status is marked pending, whether the row is new or already stored.
        invoiceBusinessStatusEntity.setHandleStatus(HandleStatusEnum.PEDDING.getCode());
        BeanUtils.copyObject(bizStatus, invoiceBusinessStatusEntity);
        // The save result is only logged; the relation update below runs either way.
        boolean retval = iInvoiceBusinessStatusService.saveOrUpdate(invoiceBusinessStatusEntity);
        log.debug("更新发票业务状态[{}-{}]{} >> {}", invoiceNo, invoiceCode, businessNo, retval);

        // 配单 修改关联关系状态
        return updateRelationStatus(invoiceBusinessStatusEntity);
    }

    /**
     * Changes relation rows only for MATCH_CANCEL_STATUS. Every return here is a success result,
     * and the message tells a null or unknown operate type apart from a completed update.
     */
    private AjaxResult updateRelationStatus(InvoiceBusinessStatusEntity invoiceBusinessStatus) {
        if (Objects.equals(InvoiceBusinessType.MATCH_CANCEL_STATUS.getValue(), invoiceBusinessStatus.getBusinessType())) {
            Integer businessOperateType = invoiceBusinessStatus.getBusinessOperateType();
            if (businessOperateType == null) {
                return ViewResult.success("业务操作类型为空");
            }
            switch (businessOperateType) {
                // Operate type 0 upserts the relation matched by business number, invoice number
                // and invoice code.
                case 0:
                    // 更新关联关系
                    Optional<InvoiceBusinessRelationEntity> relationOptional = iInvoiceBusinessRelationService.lambdaQuery()
                            .eq(InvoiceBusinessRelationEntity::getBusinessNo, invoiceBusinessStatus.getBusinessNo())
                            .eq(InvoiceBusinessRelationEntity::getInvoiceNo, invoiceBusinessStatus.getInvoiceNo())
                            .eq(InvoiceBusinessRelationEntity::getInvoiceCode, invoiceBusinessStatus.getInvoiceCode())
                            .oneOpt();
                    relationOptional.ifPresent(existingRelation -> {
                        // Putting the relation's own id on the status entity before the copy keeps
                        // the copy from replacing the relation id with the status row id. The
                        // status entity is not saved again here, so only its in-memory id changes.
                        invoiceBusinessStatus.setId(existingRelation.getId());
                        BeanUtils.copyObject(invoiceBusinessStatus, existingRelation);
                    });
                    InvoiceBusinessRelationEntity relation = relationOptional.orElseGet(() -> BeanUtils.copyObject(invoiceBusinessStatus, InvoiceBusinessRelationEntity.class).get());
                    // A new relation must not take the status row's id from the copy.
                    if (!relationOptional.isPresent()) {
                        relation.setId(null);
                    }
                    Integer businessStatus = invoiceBusinessStatus.getBusinessStatus();
                    // Business status 2 gives relation status 1; any other value, null included,
                    // gives 0, so a status of 3 gives 0.
                    relation.setRelationStatus(Integer.valueOf(2).equals(businessStatus) ? 1 : 0);
                    // Updates a found relation by its id and inserts a new one, whose id was
                    // cleared above.
                    iInvoiceBusinessRelationService.saveOrUpdate(relation);
                    break;
                // Operate type 1 deletes every relation row matching the three keys; finding none
                // is not an error.
                case 1:
                    // 删除关联关系
                    iInvoiceBusinessRelationService.remove(new LambdaQueryWrapper<InvoiceBusinessRelationEntity>()
                            .eq(InvoiceBusinessRelationEntity::getBusinessNo, invoiceBusinessStatus.getBusinessNo())
                            .eq(InvoiceBusinessRelationEntity::getInvoiceNo, invoiceBusinessStatus.getInvoiceNo())
                            .eq(InvoiceBusinessRelationEntity::getInvoiceCode, invoiceBusinessStatus.getInvoiceCode()));
                    break;
                default:
                    // An unknown type such as 5 returns success with a message ending in 5 and
                    // changes no relation row.
                    return ViewResult.success("业务操作类型无效:" + businessOperateType);
            }
        }
        return ViewResult.success("更新发票业务状态成功");
    }

    @Override
    @AopOp(
            businessTypeCode = "INVOICE_PAYMENT_STATUS",
            operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}",
            keyword = "#{#p0.paymentNo}")
    public AjaxResult uploadInvoicePaymentStatus(InvoicePoolPaymentStatus invoicePoolPaymentStatus) {
        // The tenant id is set before the checks, so the caller's object is stamped even when a
        // check rejects it.
        invoicePoolPaymentStatus.setPurchaserTenantId(janusConfig.getTenantId());
        if (StringUtils.isBlank(invoicePoolPaymentStatus.getInvoiceCode())) {
            return ViewResult.validateFailed("发票代码不能是空");
        }
        if (StringUtils.isBlank(invoicePoolPaymentStatus.getInvoiceNo())) {
            return ViewResult.validateFailed("发票号码不能是空");
        }
        // 调用外部推送接口
        return acceptTowerExternalPurchaser(invoicePoolPaymentStatus);
    }


    @Override
    @AopOp(
            businessTypeCode = "INVOICE_ACCOUNTING_STATUS",
            operateType = AopOpOperateType.UPLOAD,
            businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}",
            keyword = "#{#p0.accountingNo}")
    public AjaxResult uploadInvoiceAccountingStatus(InvoicePoolAccountingStatus invoicePoolAccountingStatus) {
        // Same steps as the payment upload, with the accounting number as the logged keyword.
        invoicePoolAccountingStatus.setPurchaserTenantId(janusConfig.getTenantId());
        if (StringUtils.isBlank(invoicePoolAccountingStatus.getInvoiceCode())) {
            return ViewResult.validateFailed("发票代码不能是空");
        }
        if (StringUtils.isBlank(invoicePoolAccountingStatus.getInvoiceNo())) {
            return ViewResult.validateFailed("发票号码不能是空");
        }
        // 调用外部推送接口
        return acceptTowerExternalPurchaser(invoicePoolAccountingStatus);
    }


    /**
     * Sends the messages to the configured external purchaser action through the Janus client and
     * maps the reply. A successful call whose data is a string is parsed as JSON. Code "-1" gives
     * a failed result with the reply's message. Any other code, or none, gives success with that
     * message and the result field as data. Failed calls and non-string data fall back to
     * ApiResult.toViewResult.
     */
    @Override
    public AjaxResult acceptTowerExternalPurchaser(Collection<Object> message) {
        // 请求外部接口
        AcceptTowerExternalPurchaser bodyData = new AcceptTowerExternalPurchaser();
        bodyData.setProperties(towerExternalPurchaserProperties);
        bodyData.setMessage(message);
        JanusRequest janusRequest = new JanusRequest();
        // The current trace id, or "-1" when there is none, becomes the payload id, tying the
        // outbound request to the trace.
        janusRequest.setPayLoadId(TraceUtils.getTraceId().orElse("-1"));
        janusRequest.setIsValid(0);
        janusRequest.setData(bodyData);
        janusRequest.setJanusSystem(JanusSystemEnum.SYSTEM_PURCHASER);
        janusRequest.setAction(janusActionProperties.getAcceptTowerExternalPurchaser());
        JsonResult<?> jsonResult = apolloClientUtils.sendHttpMsg(janusRequest);
        if (jsonResult.isSuccess()) {
            Object data = jsonResult.getData();
            if (data instanceof String) {
                JSONObject dataJson = JSONObject.parseObject((String)data);
                if ("-1".equals(dataJson.getString("code"))) {
                    return ViewResult.failed(dataJson.getString("message"));
                } else {
                    return ViewResult.success(dataJson.getString("message")).data(dataJson.get("result"));
                }
            }
        }
        return ApiResult.toViewResult(jsonResult);
    }

    @Override
    public AjaxResult acceptTowerExternalPurchaser(Object... message) {
        // Wraps the arguments in a new list, so a single status object becomes a one-element
        // message. The payment and accounting uploads reach the external call through this
        // overload, because their argument is not a Collection.
        return acceptTowerExternalPurchaser(Lists.newArrayList(message));
    }
}
