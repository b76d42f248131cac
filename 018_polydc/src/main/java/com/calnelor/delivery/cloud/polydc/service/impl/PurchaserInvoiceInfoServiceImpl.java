/*
 * Receives pushed invoices as key-value maps and stores or refreshes one local invoice-info row
 * per invoice number and invoice code. It then routes each invoice by type. VAT types go through
 * verification: it reuses or starts a verify task, polls it once a second, records and broadcasts
 * the outcome, then sends a business-status change. Other types are forwarded to the
 * external-purchaser action as a Janus request. The final code and message are written back to the
 * same row, so the row must be saved before that last update, which does nothing when no row
 * matches.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.constan.JanusSystemEnum;
import com.calnelor.core.common.constan.VerifyStatusEnum;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.core.remote.domain.purchaser.InvoiceDetails;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserVerifyRecordEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserVerifyRecordService;
import com.calnelor.delivery.cloud.polydc.common.GlobalConstant;
import com.calnelor.delivery.cloud.polydc.domain.AcceptTowerExternalPurchaser;
import com.calnelor.delivery.cloud.polydc.domain.MyVerifyMain;
import com.calnelor.delivery.cloud.polydc.domain.MyVerifyQueryResult;
import com.calnelor.delivery.cloud.polydc.domain.UpdateStatusParams;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceEntity;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceInfoEntity;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;
import com.calnelor.delivery.cloud.polydc.enums.InvoicePoolTypeEnum;
import com.calnelor.delivery.cloud.polydc.event.VerifyBroadcastEvent;
import com.calnelor.delivery.cloud.polydc.mapper.PurchaserInvoiceInfoMapper;
import com.calnelor.delivery.cloud.polydc.properties.MyJanusActionProperties;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserInvoiceInfoService;
import com.calnelor.delivery.cloud.secure.component.OAuth2UserContext;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.pur.purchaser.properties.TowerExternalPurchaserProperties;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.service.impl.PurchaserInvoiceVerifyServiceImpl;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 采购侧发票信息表 服务实现类
 * </p>
 */
@Service
public class PurchaserInvoiceInfoServiceImpl extends ServiceImpl<PurchaserInvoiceInfoMapper, PurchaserInvoiceInfoEntity> implements IPurchaserInvoiceInfoService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaserInvoiceInfoServiceImpl.class);

    /**
     * Supplies the Janus action names for the three remote calls in this class: external-purchaser
     * accept, business-status change and verify-result query.
     */
    @Autowired
    private MyJanusActionProperties myJanusActionProperties;
    /**
     * Sends every Janus request here; sendHttpMsg is used for the accept and status-change calls,
     * sendMsg for the result query.
     */
    @Autowired
    private ApolloClientUtils apolloClientUtils;
    @Autowired
    private TowerExternalPurchaserProperties towerExternalPurchaserProperties;
    @Autowired
    private PurchaserInvoiceVerifyServiceImpl purchaserInvoiceVerifyServiceImpl;
    /**
     * Starts a remote verification in verify4; the data it returns is taken as the task id.
     */
    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;
    /**
     * Read by executeVerify4 to find an earlier successful task and written by
     * savePurchaserVerifyRecord after each verification attempt.
     */
    @Autowired
    private IPurchaserVerifyRecordService iPurchaserVerifyRecordService;

    /**
     * The operation log keyword and business key come from the map's invoiceNo and invoiceCode
     * entries. The map is mutated along the way: a tenant id is added, and for non-VAT invoices
     * the type is replaced by its alias code.
     */
    @Override
    @AopOp(operateType = AopOpOperateType.DISPATCH1,
            keyword =  "#{'发票号码:'+#p0['invoiceNo']+',发票代码:'+#p0['invoiceCode']}" ,
            businessKey = "#{#p0['invoiceNo']}")
    public JsonResult<String> pushInvoiceInfo(Map<String, Object> invoiceMap) {
        // Added before saving, so the tenant id is part of the JSON stored as invoiceContent.
        invoiceMap.put("purchaserTenantId", GlobalConstant.PURCHASER_TENANT_ID);
        // A missing or empty invoiceType becomes an empty string, and that is what gets passed to
        // the enum lookup.
        String invoiceType = ObjectUtils.isNotEmpty(invoiceMap.get("invoiceType")) ? (String)invoiceMap.get("invoiceType") : "";
        //1,保存
        saveInvoiceInfo(invoiceMap);
        //2,调用 PIM
        AjaxResult ajaxResult;
        if (InvoicePoolTypeEnum.getByType(invoiceType).isVAT()) {
            // VAT invoices are verified and then have their business status changed; see
            // acceptInvoicePimUploadInvoice.
            ajaxResult = acceptInvoicePimUploadInvoice(invoiceMap);
        }
        //3,调用 原单
        else {
            InvoicePoolTypeEnum invoicePoolTypeEnum = InvoicePoolTypeEnum.getByType(invoiceType);
            // The alias code replaces the type only after saveInvoiceInfo has run, so the stored
            // JSON keeps the original type, while the remote call and the YB check in
            // acceptTowerExternalPurchaser see the alias.
            invoiceMap.put("invoiceType", invoicePoolTypeEnum.getAliasCode());
            ajaxResult = acceptTowerExternalPurchaser(invoiceMap);
        }
        //4,更新最终状态
        updateStatusByInvoiceNoAndInvoiceCode(ajaxResult, invoiceMap);
        // The status row has already been updated with this result, so failures are recorded as
        // well as successes.
        if (ajaxResult.isOk()) {
            return JsonResult.ok("1", ajaxResult.getMessage());
        }
        // The numeric result code is turned into a string by concatenating it with an empty
        // string.
        return JsonResult.error(ajaxResult.getCode()+ "", ajaxResult.getMessage());
    }

    /**
     * invoiceNo 和 invoiceCode 保存一个实例
     * @param invoiceMap
     */
    private void saveInvoiceInfo(Map<String, Object> invoiceMap) {
        // Upsert keyed by the invoiceNo and invoiceCode pair, so a repeated push overwrites the
        // same row instead of adding one; selectOne expects at most one row per pair.
        Wrapper<PurchaserInvoiceInfoEntity> wrapper = Wrappers.<PurchaserInvoiceInfoEntity>lambdaQuery()
                .eq(PurchaserInvoiceInfoEntity::getInvoiceNo, invoiceMap.get("invoiceNo"))
                .eq(PurchaserInvoiceInfoEntity::getInvoiceCode, invoiceMap.get("invoiceCode"));
        PurchaserInvoiceInfoEntity purchaserInvoiceInfoEntity = baseMapper.selectOne(wrapper);
        // Serializes the whole incoming map, extra keys included, into invoiceContent.
        ObjectMapper objectMapper = new ObjectMapper();
        String invoiceType = ObjectUtils.isNotEmpty(invoiceMap.get("invoiceType")) ? (String)invoiceMap.get("invoiceType") : "";
        try {
            // The map's accountingNo is stored as the sales bill number.
            PurchaserInvoiceInfoEntity infoEntity = new PurchaserInvoiceInfoEntity()
                    .setInvoiceNo((String)invoiceMap.get("invoiceNo"))
                    .setInvoiceCode((String)invoiceMap.get("invoiceCode"))
                    .setSalesBillNo((String)invoiceMap.get("accountingNo"))
                    .setInvoiceType(invoiceType)
                    .setInvoiceContent(objectMapper.writeValueAsString(invoiceMap))
                    .setCustomerNo((String)invoiceMap.get("customerNo"))
                    .setUpdateTime(LocalDateTime.now());
            // An existing row keeps its id and creation time, and only a new row gets createTime
            // set.
            if (null != purchaserInvoiceInfoEntity) {
                baseMapper.updateById(infoEntity.setId(purchaserInvoiceInfoEntity.getId()));
            } else {
                save(infoEntity.setCreateTime(LocalDateTime.now()));
            }
        } catch (IOException e) {
            // A serialization failure is only logged and nothing is written; for a first push this
            // leaves no row, so the later status update finds nothing and returns.
            LOGGER.info(e.getMessage());
        }
    }

    /**
     * invoiceNo 和 invoiceCode 更新一个实例
     * @param invoiceMain
     */
    private void updateByInvoiceNoAndInvoiceCode(InvoiceMain invoiceMain) {
        // Called with verification result data; this compiles because MyVerifyMain is assignable
        // to InvoiceMain. Without a matching local row it returns and changes nothing.
        Wrapper<PurchaserInvoiceInfoEntity> wrapper = Wrappers.<PurchaserInvoiceInfoEntity>lambdaQuery()
                .eq(PurchaserInvoiceInfoEntity::getInvoiceNo, invoiceMain.getInvoiceNo())
                .eq(PurchaserInvoiceInfoEntity::getInvoiceCode, invoiceMain.getInvoiceCode());
        PurchaserInvoiceInfoEntity purchaserInvoiceInfoEntity = baseMapper.selectOne(wrapper);
        if (null == purchaserInvoiceInfoEntity) {
            return ;
        }

        String invoiceType = ObjectUtils.isNotEmpty(invoiceMain.getInvoiceType()) ? invoiceMain.getInvoiceType() : "";
        // The update entity carries only the id, the keys, the sales bill number (taken from
        // chargeUpNo), the type and the update time.
        PurchaserInvoiceInfoEntity infoEntity = new PurchaserInvoiceInfoEntity()
                .setId(purchaserInvoiceInfoEntity.getId())
                .setInvoiceNo(invoiceMain.getInvoiceNo())
                .setInvoiceCode(invoiceMain.getInvoiceCode())
                .setSalesBillNo(invoiceMain.getChargeUpNo())
                .setInvoiceType(invoiceType)
                .setUpdateTime(LocalDateTime.now());
        baseMapper.updateById(infoEntity);
    }

    private void updateStatusByInvoiceNoAndInvoiceCode(AjaxResult ajaxResult, Map<String, Object> invoiceMap) {
        // Writes the outcome of the whole push into the row: the result code as a string goes to
        // status and the message goes to reason.
        Wrapper<PurchaserInvoiceInfoEntity> wrapper = Wrappers.<PurchaserInvoiceInfoEntity>lambdaQuery()
                .eq(PurchaserInvoiceInfoEntity::getInvoiceNo, invoiceMap.get("invoiceNo"))
                .eq(PurchaserInvoiceInfoEntity::getInvoiceCode, invoiceMap.get("invoiceCode"));
        PurchaserInvoiceInfoEntity purchaserInvoiceInfoEntity = baseMapper.selectOne(wrapper);
        if (null == purchaserInvoiceInfoEntity) {
            return ;
        }
        PurchaserInvoiceInfoEntity infoEntity = new PurchaserInvoiceInfoEntity()
                .setId(purchaserInvoiceInfoEntity.getId())
                .setInvoiceNo((String)invoiceMap.get("invoiceNo"))
                .setInvoiceCode((String)invoiceMap.get("invoiceCode"))
                .setStatus(ajaxResult.getCode() + "")
                .setReason(ajaxResult.getMessage())
                .setUpdateTime(LocalDateTime.now());
        baseMapper.updateById(infoEntity);
    }

    /**
     * Sends non-VAT invoices to the external-purchaser action, with the configured properties
     * attached to the message.
     */
    @Override
    public AjaxResult acceptTowerExternalPurchaser(Map<String, Object> message) {
        //1，参数补充
        Object paperDrewDate = message.get("paperDrewDate");
        // Rejected before any remote call when paperDrewDate is absent.
        if (null == paperDrewDate) {
            return ViewResult.failed("paperDrewDate字段为空，请填入.");
        }
        //2,解析invoiceType和 departureDate,是否 需要需要细化
        String invoiceType = (String) message.get("invoiceType");
        // Compared against the alias code because pushInvoiceInfo has already replaced the type.
        // For YB invoices the date is moved under the key departureDate, and paperDrewDate is
        // removed.
        if (InvoicePoolTypeEnum.YB.getAliasCode().equals(invoiceType)) {
            message.put("departureDate", paperDrewDate);
            message.remove("paperDrewDate");
        }

        //3,
        AcceptTowerExternalPurchaser bodyData = new AcceptTowerExternalPurchaser();
        bodyData.setProperties(towerExternalPurchaserProperties);
        bodyData.setMessage(message);

        JanusRequest janusRequest = new JanusRequest();
        // The current trace id becomes the payload id, or "-1" when there is none.
        janusRequest.setPayLoadId(TraceUtils.getTraceId().orElse("-1"));
        janusRequest.setIsValid(0);
        janusRequest.setData(bodyData);
        janusRequest.setJanusSystem(JanusSystemEnum.SYSTEM_PURCHASER);
        janusRequest.setAction(myJanusActionProperties.getAcceptTowerExternalPurchaser());

        JsonResult<?> jsonResult = apolloClientUtils.sendHttpMsg(janusRequest);
        // Only a successful transport result whose data is a JSON string is read here; anything
        // else is converted by ApiResult.toViewResult.
        if (jsonResult.isSuccess()) {
            Object data = jsonResult.getData();
            if (data instanceof  String) {
                JSONObject dataJson = JSONObject.parseObject((String)data);
                // Only a code of "-1" counts as failure, so a missing code or any other value is
                // reported as success together with the result field.
                if ("-1".equals(dataJson.getString("code"))) {
                    return ViewResult.failed(dataJson.getString("message"));
                }
                return ViewResult.success(dataJson.getString("message")).data(dataJson.get("result"));
            }
        }
        return ApiResult.toViewResult(jsonResult);
    }

    /**
     * Runs VAT verification from start to end: it builds the invoice, gets a task id, polls until
     * the task leaves the in-progress state, updates the local row, publishes a broadcast event
     * and stores a verify record. A final status of verify-fail returns failure; any other final
     * status continues to the business-status change.
     */
    public AjaxResult acceptInvoicePimUploadInvoice(Map<String, Object> message) {
        //1,转化成发票基本信息
        PurchaserInvoiceEntity purchaserInvoiceEntity = toPurchaserInvoiceSwap(message).orElse(new PurchaserInvoiceEntity());
        // toPurchaserInvoiceSwap always returns a value, so this check is what catches a map
        // without an invoice number.
        if (null == purchaserInvoiceEntity.getInvoiceMain() || StringUtils.isEmpty(purchaserInvoiceEntity.getInvoiceMain().getInvoiceNo())) {
            return ViewResult.failed("验真失败,请求参数错误，请检查自己的发票主信息。");
        }

        VerifyRequest verifyRequest = verifyRequestSwap(purchaserInvoiceEntity);

        // Either an earlier successful task id is reused or a new verification is started.
        ViewResult<Object> objectViewResult = executeVerify4(verifyRequest);
        // When no task id was obtained, a failure record is saved; savePurchaserVerifyRecord's
        // failure branch does not store the "-1" task id.
        if (!objectViewResult.isOk()) {
            LOGGER.info("验真失败,message:{}", objectViewResult.getMessage());
            //保存一条验真失败数据
            ViewResult<MyVerifyMain> verifyMainViewResult = ViewResult.failed();
            savePurchaserVerifyRecord(verifyRequest, verifyMainViewResult, "-1");
            return objectViewResult;
        }

        // The task id is the string form of the result data.
        String taskId = objectViewResult.getData().toString();
        ViewResult<MyVerifyMain> verifyMainViewResult;
        try {
            // Each round sleeps one second and then queries. The loop stops when the query is OK
            // or when the status is anything other than in progress, so it continues only while
            // the service reports in progress. For example, a first poll that is in progress
            // followed by a successful one gives two rounds.
            do {
                Thread.sleep(1000);
                verifyMainViewResult = queryResult(taskId);
                if (verifyMainViewResult.isOk()) {
                    break;
                }
                MyVerifyMain data = verifyMainViewResult.getData();
                // queryResult attaches a MyVerifyMain on every path, which is why getData can be
                // read here.
                if (VerifyStatusEnum.VERIFY_ING.getCode() != data.getVeriStatus()) {
                    break;
                }
            } while(true);
        } catch (InterruptedException e) {
            /**
             * save purchaser_verify_record，保存验真失败信息
             */
            savePurchaserVerifyRecord(verifyRequest, ViewResult.failed(), taskId);
            // Interruption during the sleep or the query is logged, saved as a failed record and
            // returned as failure.
            LOGGER.info("验真失败,message:{}", e.getMessage());
            return ViewResult.failed("验真失败,message:" + e.getMessage());
        }

        // The data from the last poll drives everything that follows: the local row update, a
        // broadcast event carrying the accounting number and verify status, and the verify record.
        MyVerifyMain data = verifyMainViewResult.getData();
        //7,更新本地发票状态和金额等信息
        updateByInvoiceNoAndInvoiceCode(data);
        //8,推送list 给 中台
        SpringUtils.publishEvent(new VerifyBroadcastEvent(new PurchaserVerifyBroadcastEntity()
                .setInvoiceNo(data.getInvoiceNo())
                .setInvoiceCode(data.getInvoiceCode())
                .setAccountNo(purchaserInvoiceEntity.getInvoiceMain().getChargeUpNo())
                .setVerifyStatus(data.getVeriStatus())
                .setVerifyStatusDetail(data.getVerifyStatusDetail())
                .setRemark(verifyMainViewResult.getMessage())
        ));
        /**
         * save purchaser_verify_record 保存验真成功信息
         */
        savePurchaserVerifyRecord(verifyRequest, verifyMainViewResult, taskId);
        // A verify-fail result returns here, after the row update, the broadcast and the record,
        // and the business-status change is skipped.
        if (VerifyStatusEnum.VERIFY_FAIL.getCode()  == verifyMainViewResult.getData().getVeriStatus()) {
            return ViewResult.failed(verifyMainViewResult.getMessage());
        }

        return executeUpdateStatus(purchaserInvoiceEntity.getInvoiceMain(), purchaserInvoiceEntity);
    }

    /**
     * Maps the invoice header into a verify request. A null amount becomes 0.0, and the check code
     * is cut to its last six characters; for example "12345678901234567890" becomes "567890",
     * while "1234" stays unchanged.
     */
    @NotNull
    private VerifyRequest verifyRequestSwap(PurchaserInvoiceEntity purchaserInvoiceEntity) {
        InvoiceMain invoiceMain = purchaserInvoiceEntity.getInvoiceMain();
        //验真
        VerifyRequest verifyRequest = new VerifyRequest();
        verifyRequest.setInvoiceNo(invoiceMain.getInvoiceNo());
        verifyRequest.setInvoiceCode(invoiceMain.getInvoiceCode());
        verifyRequest.setAmountWithoutTax(null != invoiceMain.getAmountWithoutTax() ?
                invoiceMain.getAmountWithoutTax().doubleValue(): BigDecimal.ZERO.doubleValue());
        String checkCode = invoiceMain.getCheckCode();
        // A null or empty check code becomes an empty string, so the length test below cannot hit
        // a null.
        if (StringUtils.isEmpty(checkCode) || checkCode.length() <= 0) {
            checkCode = "";
        }
        if (checkCode.length() >= 6) {
            checkCode = checkCode.substring(checkCode.length() - 6);
        }
        verifyRequest.setCheckCode(checkCode);
        verifyRequest.setPaperDrewDate(invoiceMain.getPaperDrewDate());
        // Since the trace id falls back to "-1", which is not blank, verify4 keeps this serial
        // number and does not create a UUID.
        verifyRequest.setSerialNo(TraceUtils.getTraceId().orElse("-1"));
        return verifyRequest;
    }

    /**
     * Looks up the newest successful record for the invoice (sorted by creation time, descending).
     * getOne with throwEx set to false returns the first match instead of failing when there are
     * several. Its task id is reused and polled again; without one, a new verification is started.
     */
    private ViewResult<Object> executeVerify4(VerifyRequest verifyRequest) {
        Wrapper<PurchaserVerifyRecordEntity> wrapper = Wrappers.<PurchaserVerifyRecordEntity>lambdaQuery()
                .eq(PurchaserVerifyRecordEntity::getInvoiceNo, verifyRequest.getInvoiceNo())
                .eq(PurchaserVerifyRecordEntity::getInvoiceCode, verifyRequest.getInvoiceCode())
                .eq(PurchaserVerifyRecordEntity::getVerifyStatus, VerifyStatusEnum.VERIFY_SUCC.getCode())
                .orderBy(true, false, PurchaserVerifyRecordEntity::getCreateTime);
        PurchaserVerifyRecordEntity purchaserVerifyRecordEntity = iPurchaserVerifyRecordService.getOne(wrapper, false);
        if (null != purchaserVerifyRecordEntity && !StringUtils.isEmpty(purchaserVerifyRecordEntity.getTaskId())) {
            return ViewResult.success().data(purchaserVerifyRecordEntity.getTaskId());
        }
        return verify4(verifyRequest);
    }

    /**
     * Reports the accounting status of a verified invoice. chargeUpPeriod must match
     * DateUtils.PATTERN_DATETIME; an empty value, which is what a missing accountingDate produces,
     * makes parse throw, and nothing here catches it.
     */
    private ViewResult<Object> executeUpdateStatus(InvoiceMain invoiceMain, PurchaserInvoiceEntity purchaserInvoiceEntity) {
        //2,更新
        LocalDateTime chargeUpPeriod = LocalDateTime.parse(purchaserInvoiceEntity.getInvoiceMain().getChargeUpPeriod(), DateTimeFormatter.ofPattern(DateUtils.PATTERN_DATETIME));
        // The business date is the accounting period reformatted as yyyyMMdd, and the business
        // number is the accounting number.
        UpdateStatusParams updateStatusParams = new UpdateStatusParams()
                .setInvoiceNo(invoiceMain.getInvoiceNo())
                .setInvoiceCode(invoiceMain.getInvoiceCode())
                .setBusinessType(4)
                .setBusinessStatus(purchaserInvoiceEntity.getInvoiceMain().getChargeUpStatus())
                .setBusinessDate((chargeUpPeriod).format(DateTimeFormatter.ofPattern("yyyyMMdd")))
                .setBusinessNo(purchaserInvoiceEntity.getInvoiceMain().getChargeUpNo());

        JanusRequest janusRequest = new JanusRequest();
        janusRequest.setPayLoadId(TraceUtils.getTraceId().orElse("-1"));
        janusRequest.setIsValid(0);
        janusRequest.setData(updateStatusParams);
        janusRequest.setJanusSystem(JanusSystemEnum.SYSTEM_PURCHASER);
        janusRequest.setAction(myJanusActionProperties.getBusinessStatusChange());

        JsonResult<?> jsonResult = apolloClientUtils.sendHttpMsg(janusRequest);
        if (jsonResult.isSuccess()) {
            Object data = jsonResult.getData();
            if (data instanceof  String) {
                JSONObject dataJson = JSONObject.parseObject((String)data);
                // Unlike acceptTowerExternalPurchaser, success here requires a code of exactly
                // "1"; a missing code or any other value is a failure.
                if (!"1".equals(dataJson.getString("code"))) {
                    return ViewResult.failed(dataJson.getString("message"));
                }
                return ViewResult.success(dataJson.getString("message")).data(dataJson.get("result"));
            }
        }
        return (ViewResult<Object>) ApiResult.toViewResult(jsonResult);

    }

    /**
     * Builds the invoice header from the map with Hutool's mapToBean, converting underscore keys
     * to camel case, and builds one detail bean per non-null entry of the optional "item" list.
     */
    private Optional<PurchaserInvoiceEntity> toPurchaserInvoiceSwap(Map<String, Object> message) {
        InvoiceMain invoiceMain = BeanUtil.mapToBean(message, InvoiceMain.class, true, null);
        List<Map<String, Object>> item;
        if (null == message.get("item")) {
             item = Lists.newArrayList();
        } else {
            item = (List<Map<String, Object>>)message.get("item");
        }
        List<InvoiceDetails> invoiceDetailsList = item.stream()
            .filter(Objects::nonNull)
            .map(v -> BeanUtil.mapToBean(v, InvoiceDetails.class, true, null))
            .collect(Collectors.toList())
        ;
        //补充结算数据
        invoiceMain.setChargeUpPeriod(!Objects.isNull(message.get("accountingDate")) && message.get("accountingDate") instanceof String ? (String)message.get("accountingDate") : "");
        // accountingDate and accountingNo are used only when they are strings; any other value
        // becomes an empty string.
        invoiceMain.setChargeUpNo(!Objects.isNull(message.get("accountingNo")) && message.get("accountingNo") instanceof  String ? (String)message.get("accountingNo") : "");
        // accountingStatus defaults to 0 when absent. When present it must be a numeric string:
        // the cast fails for other types and parseInt fails for non-digits.
        invoiceMain.setChargeUpStatus(!Objects.isNull(message.get("accountingStatus")) ? Integer.parseInt((String)message.get("accountingStatus")) : 0);

        PurchaserInvoiceEntity purchaserInvoiceEntity = new PurchaserInvoiceEntity()
                .setInvoiceMain(invoiceMain)
                .setInvoiceDetails(invoiceDetailsList)
                ;
        // Always present, even when the header came out empty.
        return Optional.of(purchaserInvoiceEntity);
    }

    /**
     * Public entry that starts one remote verification. A blank serial number gets a new UUID, and
     * the paper date is normalized to yyyyMMdd. This request object is mutated, and the same
     * object later goes to savePurchaserVerifyRecord, which converts the date again.
     */
    public ViewResult<Object> verify4(VerifyRequest verifyRequest) {              //发票+代码校验，返回验真任务ID
        if (com.calnelor.delivery.cloud.common.util.StringUtils.isBlank(verifyRequest.getSerialNo())) {
            verifyRequest.setSerialNo(UUIDUtils.uuid36());
        }

        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyRequest.getPaperDrewDate());
        verifyRequest.setPaperDrewDate(DateUtils.format(paperDrewDate, "yyyyMMdd"));

        try {
            //1，调用 pim 验真
            JsonResult<?> jResult = xPurchaserInvoiceService.invoiceVerify(verifyRequest);

            if (!jResult.isSuccess()) {
                return ViewResult.failed(jResult.getMessage());
            }

            // On success the remote data is turned into a string and returned as the task id; any
            // exception is logged and turned into a failed result instead of being thrown.
            return ViewResult.success().data(jResult.getData().toString());
        } catch (Exception e) {
            LOGGER.error("", e);
            return ViewResult.failed("系统异常，验真失败，原因:" + e.getMessage());
        }
    }


    /**
     * Persists one verify attempt. It copies the request fields, sets the paper date as a
     * LocalDate, the current user's name and the amount as a string, and returns the saved id, or
     * 0 when the save reports false.
     */
    private Long savePurchaserVerifyRecord(VerifyRequest verifyRequest, ViewResult<MyVerifyMain> vResult, String taskId) {
        PurchaserVerifyRecordEntity target = new PurchaserVerifyRecordEntity();

        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyRequest.getPaperDrewDate());
        // The request's date string is rewritten to PATTERN_DATE before the copy, and the target's
        // date field is then set explicitly from the parsed LocalDate.
        verifyRequest.setPaperDrewDate(DateUtils.format(paperDrewDate, DateUtils.PATTERN_DATE));
        BeanUtils.copyObject(verifyRequest, target);
        target.setPaperDrewDate(paperDrewDate);

        target.setUserName((OAuth2UserContext.getPrincipal().getUsername()));
        Double amountWithoutTax = verifyRequest.getAmountWithoutTax();
        if (amountWithoutTax != null) {
            target.setAmount(amountWithoutTax.toString());
        }

        VerifyMain verifyMain = vResult.getData();

        // A result that is not OK is stored as verify-fail with its message and no task id. Only
        // an OK result stores the returned status, remark and task id.
        if (!vResult.isOk()) {
            target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            target.setVerifyMessage(vResult.getMessage());
        } else {
            target.setVerifyStatus(verifyMain.getVeriStatus());
            target.setVerifyMessage(verifyMain.getVeriRemark());
            target.setTaskId(taskId);
        }

        boolean flag = iPurchaserVerifyRecordService.saveOrUpdate(target);
        return flag ? target.getId().longValue() : 0L;
    }

    /**
     * Turns a raw query into a view result. In progress returns failed with data, verify-fail
     * returns VALIDATE_NOT_EXISTS, and any other status returns success. A failed query is marked
     * verify-fail with the transport message, so the caller always gets a MyVerifyMain back.
     */
    public ViewResult<MyVerifyMain> queryResult(String taskId) {

        JsonResult<?> jrs = queryVerifyResult(taskId);
        MyVerifyMain main = new MyVerifyMain();
        if (jrs.isSuccess()) {
            main = parseQueryResult(jrs.getData().toString());

            if (VerifyStatusEnum.VERIFY_ING.getCode() == main.getVeriStatus()) {
                return ViewResult.failed(main.getVeriRemark()).data(main);
            } else if (VerifyStatusEnum.VERIFY_FAIL.getCode() == main.getVeriStatus()) {
                return ViewResult.of(ResultCode.VALIDATE_NOT_EXISTS, main.getVeriRemark(), main);
            } else {
                return ViewResult.success(main.getVeriRemark()).data(main);
            }
        } else {
            //查询异常，标记为验真失败
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(jrs.getMessage());
            return ViewResult.failed(jrs.getMessage()).data(main);
        }
    }

    /**
     * Queries a task's verify result. A blank id returns an error result without any remote call.
     * The response data is parsed as JSON, and a transport failure or a code of "500" replaces the
     * result message with the message from that data.
     */
    public JsonResult queryVerifyResult(String invoiceId) {
        LOGGER.debug(">>>>>> query verify result invoiceId info = {}", invoiceId);

        JsonResult jsonResult = JsonResult.error();

        try {
            if (org.apache.commons.lang3.StringUtils.isBlank(invoiceId)) {
                LOGGER.info("query verify result invoiceId empty. ");
                jsonResult.setMessage("query verify result invoiceId empty. ");
                return jsonResult;
            }

            JanusRequest janusRequest = new JanusRequest();
            janusRequest.setAction(myJanusActionProperties.getQueryVerifyResult());
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("invoiceId", invoiceId);
            janusRequest.setData(dataMap);

            // After this assignment, the catch block below changes the remote result, whose
            // success flag stays as the remote call set it. Before it, the catch changes the
            // initial error result.
            jsonResult = apolloClientUtils.sendMsg(janusRequest);
            //pim处理
            String data = (String)jsonResult.getData();
            JSONObject dataResult = JSONObject.parseObject(data);
            if (jsonResult.isFail() || "500".equals(dataResult.getString("code"))) {
                jsonResult.setMessage(dataResult.getString("message"));
                LOGGER.info(DBMarkerUtils.DBM_VERIFY_RESULT_QUERY, "<=== 验真结果查询失败, 返回报文 = {}", JacksonUtil.getInstance().toJson(jsonResult));
            } else {
                LOGGER.info(DBMarkerUtils.DBM_VERIFY_RESULT_QUERY, "<=== 验真结果查询成功, 返回报文 = {}", JacksonUtil.getInstance().toJson(jsonResult));
            }
        } catch (Exception e) {
            LOGGER.error("query verify result error:{}", e.getMessage());
            // The message gets the exception text and the trace id taken from MDC.
            jsonResult.setMessage("验真结果查询失败， 错误："+ e.getMessage() + ", ERR:" + MDC.get("CLOUD_TRACE_ID"));

            LOGGER.info(DBMarkerUtils.DBM_VERIFY_RESULT_QUERY, "<=== 验真结果查询失败，返回报文 = {}", jsonResult.getMessage());
        }
        return jsonResult;
    }

    /**
     * Maps the raw response onto VerifyStatusEnum codes. The veri fields start as copies of the
     * verify fields. With a top-level code of 1, raw status 0 becomes in progress, 1 becomes
     * success, and 2 or 3 become fail; any other top-level code becomes fail with the top-level
     * message. Raw statuses outside 0 to 3 are left as they are.
     */
    private MyVerifyMain parseQueryResult(String result) {
        MyVerifyQueryResult verifyRsp = JacksonUtil.getInstance().fromJson(result, MyVerifyQueryResult.class);
        // A response without a result body gives an empty MyVerifyMain.
        MyVerifyMain main = verifyRsp.getResult() != null ? verifyRsp.getResult().getInvoiceMain() : new MyVerifyMain();
        main.setVeriStatus(main.getVerifyStatus());
        main.setVeriRemark(main.getVerifyRemark());
        if (1 == verifyRsp.getCode()) {
            main.setAuthRemark(main.getAuthRemark());

            // 0-验真中； 1-验真通过； 2-验真失败   3-发票查无记录
            if (0 == (main.getVeriStatus())) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_ING.getCode());
            } else if (1 == (main.getVeriStatus())) {
                main.setCipherText(main.getCipherText());
                // On success the detail list is moved onto main and cleared from the parsed
                // response.
                main.setDetails(verifyRsp.getResult().getInvoiceDetails());
                verifyRsp.getResult().setInvoiceDetails(null);
                main.setVeriStatus(VerifyStatusEnum.VERIFY_SUCC.getCode());
            } else if (2 == (main.getVeriStatus())) {
                main.setVeriRemark(main.getVeriRemark());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            } else if (3 == (main.getVeriStatus())) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                main.setVeriRemark(main.getVeriRemark());
            }
        } else if (-1 == verifyRsp.getCode()) {
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(verifyRsp.getMessage());
        } else {
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(verifyRsp.getMessage());
        }
        // The mapped status and remark are copied back into the verify fields, so both field pairs
        // match on return.
        main.setVerifyStatus(main.getVeriStatus());
        main.setVerifyRemark(main.getVeriRemark());
        return main;

    }

}
