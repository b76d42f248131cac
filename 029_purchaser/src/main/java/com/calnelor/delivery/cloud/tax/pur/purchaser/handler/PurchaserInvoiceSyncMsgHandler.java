/*
 * Handles "purchaserInvoiceSync" messages, letting only one message per invoice be in progress at
 * a time and rejecting updates older than the stored one. process claims the invoice key through
 * checkTimestamp, runs the service's initial consume, and then saveOrUpdate. saveOrUpdate compares
 * the header timestamp with the stored one, records a trace, dispatches it, and writes the main
 * record and then its details. The claim is released after the surrounding transaction completes,
 * or at once when no transaction synchronization is active.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.core.common.domain.SealedRecMessage.Header;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryOptKeyTraceService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceMainEntity;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.purchaser.domain.PurchaserInvoiceSyncMsg;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceSyncService;

import java.time.LocalDateTime;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 1. 按发票加锁并校验时间戳,保证顺序
 * 2.发票数据入库
 */
@Service
@SealedRecMessage("purchaserInvoiceSync")
public class PurchaserInvoiceSyncMsgHandler implements SealedRecMessageHandler<PurchaserInvoiceSyncMsg> {

    private static final Logger log = LoggerFactory.getLogger(PurchaserInvoiceSyncMsgHandler.class);

    @Autowired
    private IPurchaserInvoiceSyncService iPurchaserInvoiceSyncService;

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    @Autowired
    private AuxiliaryOptKeyTraceService auxiliaryOptKeyTraceService;


    /**
     * Maps the "code-no" invoice key to the timestamp of the message currently holding it. Entries
     * exist only while a message is being processed.
     */
    private ConcurrentHashMap<String, LocalDateTime> lockMaps = new ConcurrentHashMap<>();


    /**
     * Any exception rolls back all writes made in this call, including those of saveOrUpdate.
     */
    @Transactional(rollbackFor = Exception.class)
    @AopOp(
            businessTypeCode = "PURCHASER_INVOICE_SYNC",
            operateType = AopOpOperateType.DISPATCH1,
            businessKey = "#{#p0.payload.data['invoiceNo']+'-'+#p0.payload.data['invoiceCode']}",
            keyword = "#{'发票状态:'+#p0.payload.data['status']+',认证状态:'+#p0.payload.data['authStatus']+',认证后状态:'+#p0.payload.data['authAfterStatus']+',底账勾选状态:'+#p0.payload.data['authSyncStatus']+',进转出状态:'+#p0.payload.data['turnOutStatus']+',红冲状态:'+#p0.payload.data['redFlag']+',查验状态:'+#p0.payload.data['veriStatus']}"
    )
    public AjaxResult process(JanusCoreReceiveMsg<PurchaserInvoiceSyncMsg> janusCoreReceiveMsg) {

        Header header = janusCoreReceiveMsg.getSealedRecMessage().getHeader();
        PurchaserInvoiceSyncMsg payload = janusCoreReceiveMsg.getPayload();

        JSONObject payloadData = payload.getData();

        String invoiceCode = payloadData.getString("invoiceCode");
        String invoiceNo = payloadData.getString("invoiceNo");
        // The lock key puts the code first: code 044001 with number 12345678 gives
        // "044001-12345678".
        String invoiceLockKey = invoiceCode + "-" + invoiceNo;

        AjaxResult ajaxResult;
        // Set only after checkTimestamp succeeds, so a rejected message never removes the entry
        // held by another message.
        boolean locked = false;
        try {
            ajaxResult = checkTimestamp(invoiceLockKey, (String) header.getOthers().get("timestamp"));
            if(ajaxResult.isOk()){
                locked = true;
                // The initial consume must succeed before anything is saved.
                ajaxResult = iPurchaserInvoiceSyncService.doInitialConsume(payloadData);
                if(ajaxResult.isOk()){
                    ajaxResult = saveOrUpdate(header,payloadData );
                }
            }
        } finally {
            //只释放本次获取到的锁
            if (locked) {
                // Removal is deferred to afterCompletion, so the invoice stays claimed until
                // commit or rollback. Other messages for the same invoice are rejected until then.
                if (TransactionSynchronizationManager.isSynchronizationActive()) {
                    TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                        @Override
                        public void afterCompletion(int status) {
                            lockMaps.remove(invoiceLockKey);
                        }
                    });
                } else {
                    lockMaps.remove(invoiceLockKey);
                }
            }
        }
        return ajaxResult;
    }

    /**
     * Succeeds only when this call's put found no existing entry. Otherwise it returns a
     * validation failure naming the timestamp currently held, whether that timestamp is older or
     * newer.
     */
    protected AjaxResult checkTimestamp(String invoiceLockKey, String timestamp){

        log.debug("发票[{}]需要处理的时间戳=>{}",invoiceLockKey,timestamp);

        LocalDateTime thisTsLdt = DateUtils.toLocalDateTime(timestamp, "yyyy-MM-dd HH:mm:ss.SSS");

        LocalDateTime lastTsLdt = lockMaps.get(invoiceLockKey);
        if(lastTsLdt == null){
            lastTsLdt = lockMaps.put(invoiceLockKey,thisTsLdt);
            if(lastTsLdt == null){//说明原来没有,这次才put的,返回成功,其它再重试了.
                return ViewResult.success();
            }
        }

        log.debug("发票[{}]处理中的时间戳[{}]=>本次的时间戳[{}]",invoiceLockKey,lastTsLdt, timestamp);
        return ViewResult.validateFailed(String.format("发票[%s]处理中的时间戳[%s]=>本次的时间戳[%s]",invoiceLockKey,lastTsLdt, timestamp));
    }


    protected AjaxResult saveOrUpdate(Header header,JSONObject payloadData){

        String timestamp = (String) header.getOthers().get("timestamp");
        LocalDateTime thisTsLdt = DateUtils.toLocalDateTime(timestamp, "yyyy-MM-dd HH:mm:ss.SSS");
        // The detail list is taken out of the payload before doDispatchConsume and is saved
        // separately once the main record succeeds.
        JSONArray invoiceDetails = payloadData.getJSONArray("purchaserInvoiceItemVOList");
        payloadData.remove("purchaserInvoiceItemVOList");

        EntityDomainExtra entityDomainExtra = iPurchaserInvoiceSyncService.doDispatchConsume(payloadData);
        String lastTs = (String) entityDomainExtra.getExtraMap().get("timestamp");
        if(StringUtils.isNotBlank(lastTs) ){
            LocalDateTime lastTsLdt = DateUtils.toLocalDateTime(lastTs, "yyyy-MM-dd HH:mm:ss.SSS");
            // Only a strictly older timestamp is rejected. For example, 10:00:00.000 against a
            // stored 10:00:00.500 fails, while equal timestamps pass.
            if(thisTsLdt.isBefore(lastTsLdt)){
                return ViewResult.validateFailed(String.format("本次的时间戳比已处理的旧[lastTsLdt=>%s~thisTsLdt=>%s]",lastTsLdt,thisTsLdt));
            }
        }
        // Stores this message's timestamp in the extra map for later comparisons.
        entityDomainExtra.getExtraMap().put("timestamp",timestamp);

        OptKeyTraceEntity optKeyTraceEntity = auxiliaryOptKeyTraceService.saveEntityExtra(payloadData, "PUR_VAT_SYNC");
        OptKeyTrace optKeyTrace = new OptKeyTrace(optKeyTraceEntity);
        // The trace is dispatched under its key before the main record is written.
        iRetryableDispatcher.doDispatchAfterCommitAsync("purchaserInvoiceSync",optKeyTrace.getKey(),optKeyTrace);

        //首先写入数据库主表
        ViewResult<PurchaserInvoiceMainEntity> viewResult = iPurchaserInvoiceSyncService.saveInvoiceMain(entityDomainExtra);
        //如果主表写入成功,写入详情
        if(viewResult.isOk()){
            iPurchaserInvoiceSyncService.saveInvoiceDetails(viewResult.getData(), invoiceDetails);
        }

        // Returns the main-record status without its data.
        return viewResult.data(null);
    }

}
