/*
 * Handles the bus message image.syncBillTicket when delivery.cloud.imaging.ticket.enabled is
 * false. It takes the bill from the payload and sets its status from the header's billDataStatus.
 * It then passes the whole payload to IBillTicketService.handleBillTicketReceiveMsg inside one
 * transaction. The outcome is only logged, and process returns null on both success and failure.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketService;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The old (Bill) version's handler of "image.syncBillTicket", moved out of BillTicketServiceImpl so
 * that the service (manual replay) is built in every application. Both versions handle the message
 * under one bean name; one of the two is built.
 */
@Service
@SealedRecMessage("image.syncBillTicket")
@ConditionalOnProperty(prefix = "delivery.cloud.imaging.ticket", name = "enabled", havingValue = "false")
public class BillTicketJanusMsgHandler implements SealedRecMessageHandler<ImagingBillReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(BillTicketJanusMsgHandler.class);

    /**
     * Does the actual storing of the received bill and its tickets, and reports the result as a
     * ViewResult.
     */
    @Autowired
    private IBillTicketService iBillTicketService;

    /**
     * rollbackFor Exception makes checked exceptions roll back too. A failed ViewResult that
     * returns normally does not roll back, since nothing is thrown.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult process(JanusCoreReceiveMsg<ImagingBillReceiveMsg> janusCoreReceiveMsg) {
        ImagingBillReceiveMsg billReceiveMsg = janusCoreReceiveMsg.getPayload();
        BillInfo billInfo = billReceiveMsg.getBillInfo();
        // The status is set only when the payload carries a bill; otherwise the payload goes to
        // the service without it.
        if (Objects.nonNull(billInfo)){
            // billDataStatus is read from the header's others map and cast to String before
            // mapping, e.g. a header value "4" sets the bill status to "1".
            billInfo.setStatus(handleBillStatus((String) janusCoreReceiveMsg.getSealedRecMessage().getHeader().getOthers().get("billDataStatus")));
        }
        ViewResult<String> viewResult = iBillTicketService.handleBillTicketReceiveMsg(billReceiveMsg);
        // An empty bill code when no bill is present keeps the log lines below filled.
        String billCode = Objects.isNull(billInfo) ? "" : billInfo.getBillCode();
        if (viewResult.isOk()) {
            log.info(DBMarkerUtils.IMAGE_SYNC_BILL_TICKET, "===> 接受影像同步单证[{}]数据成功, result ={} ", billCode, janusCoreReceiveMsg);
        } else {
            // A failure is logged at info level, like a success, with the service's message, its
            // throwable and the full received message.
            log.info(DBMarkerUtils.IMAGE_SYNC_BILL_TICKET, "===> 接受影像同步单证[{}]数据失败，原因：{}，异常：{}\t\n内容：{}",
                    billCode, viewResult.getMessage(), viewResult.getThrowable(), janusCoreReceiveMsg);
        }
        // The full result is serialised to JSON only for the debug log.
        log.debug("接受影像同步单证[{}]处理结果：{}", billCode, JsonUtils.toJson(viewResult));
        return null;
    }

    /**
     * Maps the received data status to the stored bill status: "1"→"2", "3"→"0", "4"→"1", "5"→"3".
     * "0", "2" and any other value give an empty status, because status starts as "" and the
     * default case leaves it unchanged.
     */
    private String handleBillStatus(String billDataStatus) {
        String status = "";
        switch (billDataStatus) {
            case "0":
            case "2":
                status = "";
                break;
            case "1":
                status = "2";
                break;
            case "3":
                status = "0";
                break;
            case "4":
                status = "1";
                break;
            case "5":
                status = "3";
                break;
            default:
                break;
        }
        return status;
    }
}
