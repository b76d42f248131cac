/*
 * Reacts to bill status events and sends approved bills that need scanning through the shared ESB
 * bill builder. When a status event arrives, the listener reloads the bill by code, and if it
 * qualifies it asks the dispatch executor to dispatch it under the DISPATCH_DOCUVIX key and marks
 * it as pushed. dispatchBill2Docuvix carries the invoker annotation for that key; it reloads the
 * bill, posts it to the "docuvixBillTicket" module inside a transaction and returns NOT_FOUND when
 * the code matches no bill. This class declares its own injected bill-info and image-URL services,
 * and its methods use those rather than the parent's fields of the same names.
 */
package com.calnelor.delivery.cloud.cqp.imaging.support;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchInvoker;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillStatus;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillImageUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import static com.calnelor.delivery.cloud.cqp.imaging.constants.CqpImageConsts.DISPATCH_DOCUVIX;

@Component
public class CqpDocuvixBillDispatcher extends AbstractEsbBillDispatcher {
    /**
     * Passed to the parent constructor, so the shared build and send logging appears under this
     * class's name.
     */
    private final static Logger log = LoggerFactory.getLogger(CqpDocuvixBillDispatcher.class);

    @Autowired
    private IBillInfoService iBillInfoService;

    @Autowired
    private IBillImageUrlService iBillImageUrlService;

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    public CqpDocuvixBillDispatcher() {
        super(log);
    }

    /**
     * 影像审核状态变更
     */
    @EventListener(ImagingBillStatus.class)
    public void handleBillStatus(ImagingBillStatus imagingBillStatus){
        String billCode = imagingBillStatus.getBillCode();
        if(log.isDebugEnabled())
            log.debug("bill status change: [{}]{}", billCode, JsonUtils.toJson(imagingBillStatus));
        // The event supplies only the bill code; status and scan flag are read from the stored
        // bill, not from the event.
        Optional<BillInfo> optional = iBillInfoService.findByBillCode(billCode);
        if(optional.isPresent()){
            String isNeedScan = optional.get().getIsNeedScan();
            String status = optional.get().getStatus();
            // Dispatch happens only when the stored status is "2" and the scan flag is "1", with a
            // missing flag taken as "1" through blankToDefault; for example status "2" with a null
            // flag dispatches, while a flag of "0" is only logged.
            if("2".equals(status) && StringUtils.blankToDefault(isNeedScan, "1").equals("1")){
                // The bill code is passed twice to the executor under the DISPATCH_DOCUVIX key.
                dataDispatchExecutor.doDispatch(DISPATCH_DOCUVIX, billCode, billCode);
                // Every row with this bill code gets imagePush set to 1 after doDispatch returns;
                // the parent's request builder leaves imagePush out of the bill map.
                iBillInfoService.lambdaUpdate()
                .set(BillInfo::getImagePush, 1)
                    .eq(BillInfo::getBillCode, billCode)
                    .update();
            }else{
                log.debug("同步状态后【{}】单据【{}】单据状态为【{}】不处理", isNeedScan, billCode, status);
            }
        }else{
            log.debug("同步状态后查无此单据【{}】", billCode);
        }
    }

    /**
     * 发送数据到道克维斯系统
     */
    @Transactional(rollbackFor = Exception.class)
    @DataDispatchInvoker(DISPATCH_DOCUVIX)
    @AopOperation(businessTypeCode = DISPATCH_DOCUVIX, operateType = AopOperationEnum.OperateType.DISPATCH1, businessKey = "#{#p0}")
    public GlobalResult dispatchBill2Docuvix(String billCode){
        log.debug("同步状态后有影像单据【{}】审核完成下发道克维斯系统", billCode);
        // The bill is reloaded by code rather than taken from the event, and a missing bill yields
        // a NOT_FOUND result instead of a post.
        return iBillInfoService.findByBillCode(billCode).map((billInfo)->{
            return sendBill2Esb(billInfo, "docuvixBillTicket");
        }).orElse(ViewResult.of(ResultCode.NOT_FOUND));
    }



}
