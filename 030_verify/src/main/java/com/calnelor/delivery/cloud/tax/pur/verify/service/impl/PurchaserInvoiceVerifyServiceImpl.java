/*
 * Sends invoice verification requests to a remote service, records each attempt, reads back
 * results and stores verified invoices. verify and verify4 normalise the drawn date, copy the
 * request into a verify record and call the remote verify. They then save the record with either
 * the returned task id and an in-progress status, or a failure status and message. queryResult
 * asks the remote side for a task's result and maps the remote status codes to VerifyStatusEnum
 * values. process maps a pushed feedback the same way, takes the task id from the sealed message
 * and passes on to saveOrUpdateInvoiceInfo, which upserts the invoice, its details and the
 * matching verify record.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.service.impl;

import cn.hutool.core.lang.UUID;

import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.constan.VerifyStatusEnum;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserVerifyRecordEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceDetailsService;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceMainService;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserVerifyRecordService;
import com.calnelor.delivery.cloud.secure.component.OAuth2UserContext;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyFeedback;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyParamVo;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyQueryResult;
import com.calnelor.delivery.cloud.tax.pur.verify.service.IPurchaserInvoiceVerifyService;

import io.jsonwebtoken.lang.Collections;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Second copy of the verification service (on the gen.purchaser entities), kept as a bean for
 * 018_polydc. The "verifyResultBack" message is served by PurchaserVerifyRecordServiceImpl, so
 * process here is no message handler.
 */
@Service
public class PurchaserInvoiceVerifyServiceImpl implements IPurchaserInvoiceVerifyService {

    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceVerifyServiceImpl.class);

    /**
     * Remote verification endpoint: takes verify requests and answers result queries by task id.
     */
    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;

    /**
     * Invoice headers, looked up by invoice code and number together.
     */
    @Autowired
    private IPurchaserInvoiceMainService iPurchaserInvoiceMainService;

    /**
     * Invoice line items, written only when a new invoice header is inserted.
     */
    @Autowired
    private IPurchaserInvoiceDetailsService iPurchaserInvoiceDetailsService;

    /**
     * One record per verify attempt; verify and verify4 write it, and saveOrUpdateInvoiceInfo
     * later updates it by task id.
     */
    @Autowired
    private IPurchaserVerifyRecordService iPurchaserVerifyRecordService;

    /**
     * 发票验伪
     *
     * @param verifyParam 发票信息
     * @return
     */
    @Override
    public ViewResult<Object> verify(VerifyParamVo verifyParam) {
        // A serial number supplied by the caller is kept; only a blank one is replaced with a
        // random UUID string.
        if (StringUtils.isBlank(verifyParam.getSerialNo())) {
            verifyParam.setSerialNo(UUID.randomUUID().toString());
        }
        // The request carries the date as a yyyyMMdd string for the remote call, while the record
        // keeps the parsed LocalDate.
        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyParam.getPaperDrewDate());
        verifyParam.setPaperDrewDate(DateUtils.format(paperDrewDate, "yyyyMMdd"));
        PurchaserVerifyRecordEntity target = new PurchaserVerifyRecordEntity();
        BeanUtils.copyObject(verifyParam, target);
        // Set after the bean copy so the record holds the LocalDate whatever the copy did with the
        // string field.
        target.setPaperDrewDate(paperDrewDate);
        // Needs an authenticated principal; its username is stored on the record.
        target.setUserName(OAuth2UserContext.getPrincipal().getUsername());
        try {
            JsonResult<?> jResult = xPurchaserInvoiceService.invoiceVerify(verifyParam);
            if (jResult.isSuccess()) {
                // The returned data is the task id that queryResult and the feedback path later
                // use to find this record.
                target.setTaskId(jResult.getData().toString());
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_ING.getCode());
                return ViewResult.success();
            } else {
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                target.setVerifyMessage(jResult.getMessage());
                return ViewResult.failed(jResult.getMessage());
            }
        } catch (Exception e) {
            log.error("", e);
            // An exception from the remote call still yields a failed record whose message carries
            // the exception text, and the caller gets the same text.
            target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            target.setVerifyMessage("系统异常，验真失败，原因:" + e.getMessage());
            return ViewResult.failed(target.getVerifyMessage());
        } finally {
            // Runs on all three paths after the return value is computed, so every attempt,
            // accepted, rejected or thrown, leaves a record; an exception here would replace the
            // return value.
            iPurchaserVerifyRecordService.saveOrUpdate(target);
        }
    }

    /**
     * V4接口验伪
     *
     * @param verifyRequest
     * @return
     */
    @Override
    public ViewResult<Object> verify4(VerifyRequest verifyRequest) {
        // Same flow as verify, but a blank serial number is filled from UUIDUtils instead.
        if (StringUtils.isBlank(verifyRequest.getSerialNo())) {
            verifyRequest.setSerialNo(UUIDUtils.uuid36());
        }
        LocalDate paperDrewDate = DateUtils.toLocalDate(verifyRequest.getPaperDrewDate());
        verifyRequest.setPaperDrewDate(DateUtils.format(paperDrewDate, "yyyyMMdd"));
        PurchaserVerifyRecordEntity target = new PurchaserVerifyRecordEntity();
        BeanUtils.copyObject(verifyRequest, target);
        target.setPaperDrewDate(paperDrewDate);
        target.setUserName(OAuth2UserContext.getPrincipal().getUsername());
        // The amount excluding tax is stored as text, e.g. 1234.5 becomes "1234.5"; a null amount
        // leaves whatever the copy set.
        Double amountWithoutTax = verifyRequest.getAmountWithoutTax();
        if (amountWithoutTax != null) {
            target.setAmount(amountWithoutTax.toString());
        }

        try {
            JsonResult<?> jResult = xPurchaserInvoiceService.invoiceVerify(verifyRequest);
            if (jResult.isSuccess()) {
                target.setTaskId(jResult.getData().toString());
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_ING.getCode());
                return ViewResult.success();
            } else {
                target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                target.setVerifyMessage(jResult.getMessage());
                return ViewResult.failed(jResult.getMessage());
            }
        } catch (Exception e) {
            log.error("", e);
            target.setVerifyStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            target.setVerifyMessage("系统异常，验真失败，原因:" + e.getMessage());
            return ViewResult.failed(target.getVerifyMessage());
        } finally {
            iPurchaserVerifyRecordService.saveOrUpdate(target);
        }
    }

    /**
     * 发票验伪结果查询.
     *
     * @param taskId
     * @return
     */
    @Override
    public ViewResult<VerifyMain> queryResult(String taskId) {
        // Nothing local is read; the result comes only from the remote service.
        JsonResult<?> jrs = xPurchaserInvoiceService.queryVerifyResult(taskId);
        VerifyMain main = new VerifyMain();
        // On a remote failure the view still reports success, with the failure carried in
        // veriStatus and veriRemark of its data.
        if (jrs.isSuccess()) {
            main = this.parseQueryResult(jrs.getData().toString());
        } else {
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(jrs.getMessage());
        }
        return ViewResult.success().data(main);
    }

    /**
     * With response code 1, the invoice's own veriStatus 0 becomes in progress, 1 becomes success,
     * and 2 or 3 becomes failure; any other code marks failure with the response message.
     */
    private VerifyMain parseQueryResult(String result) {
        VerifyQueryResult verifyRsp = JacksonUtil.getInstance().fromJson(result, VerifyQueryResult.class);
        // A missing result yields an empty VerifyMain so the status setters below still have a
        // target.
        VerifyMain main = verifyRsp.getResult() != null ? verifyRsp.getResult().getInvoiceMain() : new VerifyMain();
        if (1 == verifyRsp.getCode()) {
            main.setAuthRemark(main.getAuthRemark());
            // Statuses other than 0 to 3 are left as received.
            if (main.getVeriStatus() == 0) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_ING.getCode());
            } else if (main.getVeriStatus() == 1) {
                main.setCipherText(main.getCipherText());
                // Only a successful status attaches the line items; the list is then cleared from
                // the response so it lives only on the returned main.
                main.setDetails(verifyRsp.getResult().getInvoiceDetails());
                verifyRsp.getResult().setInvoiceDetails(null);
                main.setVeriStatus(VerifyStatusEnum.VERIFY_SUCC.getCode());
            } else if (main.getVeriStatus() == 2) {
                main.setVeriRemark(main.getVeriRemark());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            } else if (main.getVeriStatus() == 3) {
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
        return main;
    }

    /**
     * 保存发票信息
     *
     * @param taskId
     * @param verifyMain
     */
    @Override
    @Transactional
    public void saveOrUpdateInvoiceInfo(String taskId, VerifyMain verifyMain) {
        // The list holds any headers already stored for this invoice code and number.
        List<PurchaserInvoiceMainEntity> purchaserInvoiceMains = iPurchaserInvoiceMainService.lambdaQuery().eq(PurchaserInvoiceMainEntity::getInvoiceCode, verifyMain.getInvoiceCode()).eq(PurchaserInvoiceMainEntity::getInvoiceNo, verifyMain.getInvoiceNo()).list();
        PurchaserInvoiceMainEntity invoiceMain = new PurchaserInvoiceMainEntity();
        BeanUtils.copyObject(verifyMain, invoiceMain);
        // New invoice: the header is inserted first, since its id is what each detail row is
        // linked through.
        if (purchaserInvoiceMains.isEmpty()) {
            iPurchaserInvoiceMainService.save(invoiceMain);

            if (!Collections.isEmpty(verifyMain.getDetails())) {
                List<PurchaserInvoiceDetailsEntity> details = new ArrayList<>();
                verifyMain.getDetails().forEach(item -> {
                    // Each source item gets the header id before it is copied, so the copied
                    // detail entity carries it.
                    item.setInvoiceId(invoiceMain.getId());
                    BeanUtils.copyObject(item, PurchaserInvoiceDetailsEntity.class).ifPresent(details::add);
                });
                iPurchaserInvoiceDetailsService.saveBatch(details);
            }
        } else {
            // Known invoice: the first match's id turns the copy into an update of that row;
            // details are not rewritten on this path.
            invoiceMain.setId(purchaserInvoiceMains.get(0).getId());
            iPurchaserInvoiceMainService.updateById(invoiceMain);
        }

        // The verify record must match invoice code, number and task id; newest first puts the
        // latest attempt at index 0.
        List<PurchaserVerifyRecordEntity> verifyRecords = iPurchaserVerifyRecordService.lambdaQuery()
                .eq(PurchaserVerifyRecordEntity::getInvoiceCode, verifyMain.getInvoiceCode())
                .eq(PurchaserVerifyRecordEntity::getInvoiceNo, verifyMain.getInvoiceNo())
                .eq(PurchaserVerifyRecordEntity::getTaskId, taskId).orderByDesc(PurchaserVerifyRecordEntity::getCreateTime).list();
        // With no matching record, only the invoice data is stored.
        if (!verifyRecords.isEmpty()) {
            PurchaserVerifyRecordEntity para = new PurchaserVerifyRecordEntity();
            BeanUtils.copyObject(verifyMain, para);
            // Reusing the record id makes the copied verification fields overwrite that attempt
            // rather than add a new row.
            para.setId(verifyRecords.get(0).getId());
            para.setTaskId(taskId);
            // As in verify4, the amount excluding tax is written as text.
            if (verifyMain.getAmountWithoutTax() != null) {
                para.setAmount(verifyMain.getAmountWithoutTax().toString());
            }
            iPurchaserVerifyRecordService.updateById(para);
        }
    }

    /**
     * Rolls back on checked exceptions too; saveOrUpdateInvoiceInfo is called through this, not
     * the Spring proxy, so it runs in this transaction instead of starting its own.
     */
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult process(JanusCoreReceiveMsg<VerifyFeedback> janusCoreReceiveMsg) {
        VerifyFeedback rst = janusCoreReceiveMsg.getPayload();
        // The feedback's result is updated in place and is what gets persisted below; its status
        // uses the same 0 to 3 mapping as parseQueryResult.
        VerifyMain main = rst.getResult();
        // code: 1=成功, -1=失败
        if (1 == rst.getCode()) {
            main.setAuthRemark(main.getAuthRemark());
            if (main.getVeriStatus() == 0) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_ING.getCode());
            } else if (main.getVeriStatus() == 1) {
                main.setCipherText(main.getCipherText());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_SUCC.getCode());
            } else if (main.getVeriStatus() == 2) {
                main.setVeriRemark(main.getVeriRemark());
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            } else if (main.getVeriStatus() == 3) {
                main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
                main.setVeriRemark(main.getVeriRemark());
            }
        } else if (-1 == rst.getCode()) {
            // Unlike the last branch, code -1 keeps the remark that came with the result.
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
        } else {
            main.setVeriStatus(VerifyStatusEnum.VERIFY_FAIL.getCode());
            main.setVeriRemark(rst.getMessage());
        }
        // This must equal the task id stored by verify or verify4, or no verify record is updated.
        String taskId = getTaskId(janusCoreReceiveMsg.getSealedRecMessage());
        saveOrUpdateInvoiceInfo(taskId, main);
        return ViewResult.success();
    }

    /**
     * When the payload JSON has code "1", the task id is veriInvoiceId inside the nested result
     * JSON string; otherwise it is the businessNo header value.
     */
    public String getTaskId(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        Map<String, String> obj = JsonUtils.fromJson(sealedRecMessage.getPayload().getObj().toString(), Map.class);
        if ("1".equals(obj.get("code"))) {
            Map<String, String> result = JsonUtils.fromJson(obj.get("result"), Map.class);
            return result.get("veriInvoiceId");
        } else {
            return (String) sealedRecMessage.getHeader().getOthers().get("businessNo");
        }
    }
}
