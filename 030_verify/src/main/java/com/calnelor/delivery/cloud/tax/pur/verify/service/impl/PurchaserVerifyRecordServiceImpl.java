/*
 * Records purchaser invoice verification requests and applies their results. verify and verify4
 * send a request to the remote invoice service and always persist a verification record holding
 * either the returned task id or the failure message. queryResult polls the remote service by task
 * id, and process handles the asynchronous "verifyResultBack" message. Both result paths map the
 * remote code and veriStatus onto VerifyStatusEnum values. The message path then calls
 * saveOrUpdateInvoiceInfo, which upserts the invoice main row, inserts its details for a new
 * invoice, and updates the newest verification record matching invoice code, number and task id.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.service.impl;

import cn.hutool.core.lang.UUID;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.constan.VerifyStatusEnum;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.secure.component.OAuth2UserContext;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.api.service.IPurInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyFeedback;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyParamVo;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyQueryResult;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyRecordVo;
import com.calnelor.delivery.cloud.tax.pur.verify.entity.PurchaserVerifyRecord;
import com.calnelor.delivery.cloud.tax.pur.verify.mapper.PurchaserVerifyRecordMapper;
import com.calnelor.delivery.cloud.tax.pur.verify.service.IPurchaserVerifyRecordService;

import io.jsonwebtoken.lang.Collections;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 购方_验真信息记录表 服务实现类
 * </p>
 *
 */
@Service
@SealedRecMessage("verifyResultBack")
public class PurchaserVerifyRecordServiceImpl extends ServiceImpl<PurchaserVerifyRecordMapper, PurchaserVerifyRecord> implements IPurchaserVerifyRecordService ,SealedRecMessageHandler<VerifyFeedback>{

    private static final Logger log = LoggerFactory.getLogger(PurchaserVerifyRecordServiceImpl.class);


    @Autowired
    private PurchaserVerifyRecordMapper purchaserVerifyRecordMapper;

    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;

    @Autowired
    private IPurInvoiceMainService purchaserInvoiceMainService;

    @Autowired
    private IPurInvoiceDetailsService purchaserInvoiceDetailsService;

    /**
     * Submits one verification and records it. The serial number is filled in and the drawing date
     * normalised in the request object itself before sending, so the remote call and the stored
     * record carry the same values.
     */
    @Override
    public ViewResult<Object> verify(VerifyParamVo verifyParam) {
        // A blank serial number is replaced by a random UUID string, so every stored record has
        // one.
        if(StringUtils.isBlank(verifyParam.getSerialNo())){
            verifyParam.setSerialNo(UUID.randomUUID().toString());
        }

        // The incoming date text is parsed once, and the request gets it back formatted as
        // yyyyMMdd for the remote service.
        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyParam.getPaperDrewDate());
        verifyParam.setPaperDrewDate(DateUtils.format(paperDrewDate,"yyyyMMdd"));
        PurchaserVerifyRecord target = new PurchaserVerifyRecord();
        BeanUtils.copy(verifyParam,target);
        // The record stores the parsed LocalDate rather than the request's formatted text.
        target.setPaperDrewDate(paperDrewDate);
        // The record is tied to the username of the current OAuth2 user context.
        target.setUserName(OAuth2UserContext.getPrincipal().getUsername());

        try{
            JsonResult<?> jResult = this.xPurchaserInvoiceService.invoiceVerify(verifyParam);
            if(jResult.isSuccess()){
                // The remote data is kept as text; it is the task id that queryResult and
                // saveOrUpdateInvoiceInfo later match on. VERIFY_ING marks the result as still
                // pending.
                target.setTaskId(jResult.getData().toString());
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_ING.getCode());

                return ViewResult.success();
            }else{
                // A refusal by the remote service is stored and returned with the remote message.
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                target.setVerifyMessage(jResult.getMessage());
                return ViewResult.failed(jResult.getMessage());
            }
        }catch(Exception e){
            // Exceptions from the remote call are logged and turned into a failed result whose
            // message prefixes the exception text.
            log.error("",e);
            target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            target.setVerifyMessage("系统异常，验真失败，原因:"+e.getMessage());
            return ViewResult.failed(target.getVerifyMessage());
        }finally{
            // Runs on every path after the return value is computed, so a record is stored for
            // successes, remote refusals and exceptions alike.
            this.saveOrUpdate(target);
        }
    }

    /**
     * Same flow as verify but for VerifyRequest, with a 36-character UUID as the default serial
     * number and the untaxed amount copied into the record's text amount field.
     */
    @Override
    public ViewResult<Object> verify4(VerifyRequest verifyRequest) {
        // 流水号为空生成UUID
        if(StringUtils.isBlank(verifyRequest.getSerialNo())){
            verifyRequest.setSerialNo(UUIDUtils.uuid36());
        }

        // 开票日期格式 yyyyMMdd
        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyRequest.getPaperDrewDate());
        verifyRequest.setPaperDrewDate(DateUtils.format(paperDrewDate,"yyyyMMdd"));

        // 保存数据对象
        PurchaserVerifyRecord target = BeanUtils.copy(verifyRequest, new PurchaserVerifyRecord());
        target.setPaperDrewDate(paperDrewDate);
        target.setUserName(OAuth2UserContext.getPrincipal().getUsername());

        // 金额转换 double -> String
        Double amountWithoutTax = verifyRequest.getAmountWithoutTax();
        // A null amount leaves the record's amount as copied; otherwise Double.toString is used,
        // so 1234.5 is stored as "1234.5" and 100 as "100.0".
        if(amountWithoutTax != null) {
            target.setAmount(amountWithoutTax.toString());
        }

        try{
            JsonResult<?> jResult = this.xPurchaserInvoiceService.invoiceVerify(verifyRequest);
            if(jResult.isSuccess()){
                target.setTaskId(jResult.getData().toString());
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_ING.getCode());

                return ViewResult.success();
            }else{
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                target.setVerifyMessage(jResult.getMessage());
                return ViewResult.failed(jResult.getMessage());
            }
        }catch(Exception e){
            log.error("",e);
            target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            target.setVerifyMessage("系统异常，验真失败，原因:"+e.getMessage());
            return ViewResult.failed(target.getVerifyMessage());
        }finally{
            this.saveOrUpdate(target);
        }
    }

    /**
     * Polls the remote service and persists nothing. The outer result is always success; a failed
     * call is reported inside VerifyMain as VERIFY_FAIL with the remote message as remark.
     */
    @Override
    public ViewResult<VerifyMain> queryResult(String taskId) {
        JsonResult<?> jrs = this.xPurchaserInvoiceService.queryVerifyResult(taskId);
        VerifyMain main = new VerifyMain();
        if(jrs.isSuccess()){
            main = parseQueryResult(jrs.getData().toString());
        }else{
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(jrs.getMessage());
        }
        return ViewResult.success(main);
    }


    /**
     * Parses the query's JSON into VerifyQueryResult. With code 1, veriStatus 0 becomes
     * VERIFY_ING, 1 becomes VERIFY_SUCC, 2 and 3 become VERIFY_FAIL, and any other value is left
     * unchanged. Any other code, including -1, yields VERIFY_FAIL with the response message as
     * remark.
     */
    private VerifyMain parseQueryResult(final String result) {
        VerifyQueryResult verifyRsp = JacksonUtil.getInstance().fromJson(result, VerifyQueryResult.class);

        // A response without result gets an empty VerifyMain, so status and remark can still be
        // set on it.
        VerifyMain main = ((verifyRsp.getResult() != null) ? verifyRsp.getResult().getInvoiceMain() : new VerifyMain());

        if(1 == verifyRsp.getCode()){
            main.setAuthRemark(main.getAuthRemark());
            if(main.getVeriStatus()==0) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_ING.getCode());
            }else if(main.getVeriStatus()==1){
                main.setCipherText(main.getCipherText());
                // On success the details list is moved from the response onto the main object, so
                // the returned VerifyMain carries both header and lines.
                main.setDetails(verifyRsp.getResult().getInvoiceDetails());
                verifyRsp.getResult().setInvoiceDetails(null);
                main.setVeriStatus(VerifyStatusEnum.VERIFY_SUCC.getCode());
            }else if(main.getVeriStatus()==2){
                main.setVeriRemark(main.getVeriRemark());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            }else if(main.getVeriStatus()==3){
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                main.setVeriRemark(main.getVeriRemark());
            }
        }else if(-1 == verifyRsp.getCode()){
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(verifyRsp.getMessage());

        }else{
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(verifyRsp.getMessage());
        }

        return main;
    }

    /**
     * Upserts the invoice from a verification result and updates the matching record in one
     * transaction, so invoice rows and record change together. Invoices are identified by code
     * plus number; when several rows match, the first one returned is updated.
     */
    @Override
    @Transactional
    public void saveOrUpdateInvoiceInfo(String taskId, VerifyMain verifyMain) {
        //发票主表信息
        List<PurchaserInvoiceMain> purchaserInvoiceMains = purchaserInvoiceMainService.lambdaQuery().eq(InvoiceMain::getInvoiceCode, verifyMain.getInvoiceCode()).eq(InvoiceMain::getInvoiceNo, verifyMain.getInvoiceNo()).list();
        PurchaserInvoiceMain invoiceMain = BeanUtils.copy(verifyMain, PurchaserInvoiceMain.class);
        if (purchaserInvoiceMains.isEmpty()) {
            // Saving first is needed because the id MyBatis-Plus assigns to the new main row
            // becomes each detail's invoiceId.
            purchaserInvoiceMainService.save(invoiceMain);

            // Details are written only for a newly inserted invoice; the update branch changes the
            // main row and leaves existing details as they are.
            if(!Collections.isEmpty(verifyMain.getDetails())){
                List<PurchaserInvoiceDetails> details = new ArrayList<>();
                verifyMain.getDetails().forEach(item -> {
                    item.setInvoiceId(invoiceMain.getId());
                    details.add(BeanUtils.copy(item, PurchaserInvoiceDetails.class));
                });
                //发票明细信息
                purchaserInvoiceDetailsService.saveBatch(details);
            }
        }else {
            //有信息则更新
            invoiceMain.setId(purchaserInvoiceMains.get(0).getId());
            purchaserInvoiceMainService.updateById(invoiceMain);
        }
        // Only the most recently created record with the same invoice code, number and task id is
        // updated; older ones keep their state, and with no match no record changes.
        List<PurchaserVerifyRecord> verifyRecords = super.lambdaQuery()
            .eq(PurchaserVerifyRecord::getInvoiceCode, verifyMain.getInvoiceCode())
            .eq(PurchaserVerifyRecord::getInvoiceNo, verifyMain.getInvoiceNo())
            .eq(PurchaserVerifyRecord::getTaskId, taskId)
            .orderByDesc(PurchaserVerifyRecord::getCreateTime)
            .list();
        if(!verifyRecords.isEmpty()){
            PurchaserVerifyRecord para = new PurchaserVerifyRecord();
            BeanUtils.copy(verifyMain,para);
            // The result fields are copied onto a fresh entity carrying the existing id, and the
            // remark becomes the verify message.
            para.setId(verifyRecords.get(0).getId());
            para.setTaskId(taskId);
            para.setVerifyStatus(verifyMain.getVeriStatus());
            para.setVerifyMessage(verifyMain.getVeriRemark());
            // Same Double-to-text amount conversion as verify4.
            if (verifyMain.getAmountWithoutTax() != null) {
                para.setAmount(verifyMain.getAmountWithoutTax().toString());
            }
            this.updateById(para);
        }
    }

    /**
     * Paging and filtering are done by the mapper's own listPage query.
     */
    @Override
    public IPage<PurchaserVerifyRecord> listPage(Page<PurchaserVerifyRecord> page, VerifyRecordVo params) {
        return purchaserVerifyRecordMapper.listPage(page, params);
    }


    /**
     * Handles "verifyResultBack" messages with the same status mapping as parseQueryResult, with
     * two differences: code -1 keeps whatever remark the payload carried, and details stay where
     * the payload put them. The whole method runs in one transaction rolled back on any exception,
     * including from saveOrUpdateInvoiceInfo, which is called directly on this instance.
     */
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult process(JanusCoreReceiveMsg<VerifyFeedback> janusCoreReceiveMsg) {
        // mq消息处理

        VerifyFeedback rst = janusCoreReceiveMsg.getPayload();
        VerifyMain main = rst.getResult();
        if (1 == rst.getCode()) {
            main.setAuthRemark(main.getAuthRemark());
            if(main.getVeriStatus()==0) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_ING.getCode());
            }else if(main.getVeriStatus()==1){
                main.setCipherText(main.getCipherText());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_SUCC.getCode());
            }else if(main.getVeriStatus()==2){
                main.setVeriRemark(main.getVeriRemark());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            }else if(main.getVeriStatus()==3){
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                main.setVeriRemark(main.getVeriRemark());
            }
        }else if(-1 == rst.getCode()){
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
        }else{
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(rst.getMessage());
        }
        // The task id is taken from the raw sealed message envelope rather than from the typed
        // payload.
        String taskId = getTaskId(janusCoreReceiveMsg.getSealedRecMessage());
        // 保存发票更新验真记录
        saveOrUpdateInvoiceInfo(taskId, main);


        // No AjaxResult is produced for the message.
        return null;
    }

    /**
     * Payload may arrive as JSON text or as an object; an object is serialised to JSON and parsed
     * back, so both forms end up as a Map.
     */
    public String getTaskId(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {

        Object payload = sealedRecMessage.getPayload().getObj();
        Map<String,Object> obj = JsonUtils.fromJson(payload instanceof String ? (String) payload : JsonUtils.toJson(payload), Map.class);
        // The code is compared as text, so 1 and "1" both match. On success the task id is read
        // from the nested result (an object or JSON text), otherwise from the businessNo header.
        if("1".equals(String.valueOf(obj.get("code")))){
            Object result = obj.get("result");
            // The nested result is handled the same way, as either JSON text or an already parsed
            // map.
            Map<String,Object> resultMap = result instanceof String ? JsonUtils.fromJson((String) result, Map.class) : (Map<String,Object>) result;

            // For example a payload {"code":1,"result":{"veriInvoiceId":"T1"}} gives "T1"; a
            // missing key gives null.
            return Objects.toString(resultMap.get("veriInvoiceId"), null);
        }else{
            // For any other code, such as -1, the task id comes from the businessNo entry of the
            // header, which must be a String or absent.
            return (String) sealedRecMessage.getHeader().getOthers().get("businessNo");
        }

    }
}
