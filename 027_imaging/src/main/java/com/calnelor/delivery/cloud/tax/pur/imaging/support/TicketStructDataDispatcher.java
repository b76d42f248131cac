/*
 * Sends one bill's structured data. It asks TicketStructCollector for the message, passes it to
 * the sender's postBefore to get a config key and payload, sends them with postExecute, and hands
 * the outcome to postAfter. When no sender bean exists, afterPropertiesSet installs a default, so
 * doDispatch never meets a null sender. The result is empty on success and otherwise holds an
 * error text that starts with the bill code.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;

import groovy.lang.Tuple2;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：结构化数据处理
 **/
@Component
public class TicketStructDataDispatcher implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(TicketStructDataDispatcher.class);

    @Autowired(required = false)
    private ITicketStructSender iTicketStructSender;

    @Autowired
    private TicketStructCollector ticketStructCollector;

    @Override
    public void afterPropertiesSet() throws Exception {
        if (iTicketStructSender == null) {
            // The default sender always reports success, so the interface's default postExecute
            // receives the whole message under the key syncBillTicket.
            iTicketStructSender = (msg) -> new Tuple2<>("syncBillTicket", ViewResult.success()
                    .data(msg));
        }
    }

    /**
     * The annotation tags each call with business type BILL_DATA, operation RESEND and a key taken
     * from the first argument, the bill code.
     */
    @AopOp(businessTypeCode = "BILL_DATA",
            operateType = AopOpOperateType.RESEND,
            businessKey = "#{#p0}")
    public Optional<String> doDispatch(String billCode) {
        Optional<ImagingBillDataMsg> imagingBillDataMsg = ticketStructCollector.buildAndWrap(
                billCode);
        Optional<String> errorOptional;
        if (imagingBillDataMsg.isPresent()) {
            Tuple2<String, ViewResult<?>> tuple2 = iTicketStructSender.postBefore(
                    imagingBillDataMsg.get());
            ViewResult<?> viewResult = tuple2.getSecond();
            if (viewResult.isOk()) {
                AjaxResult ajaxResult = iTicketStructSender.postExecute(
                        tuple2.getFirst(),
                        viewResult.getData());
                if (ajaxResult.isOk()) {
                    errorOptional = Optional.empty();
                } else {
                    errorOptional = Optional.of(
                            billCode +
                                    "=结构化数据发送错误=》" +
                                    ajaxResult.getMessage());
                }
                // postAfter runs after both successful and failed sends, but its return value is
                // not used, so it cannot change the error text.
                iTicketStructSender.postAfter(
                        tuple2.getFirst(),
                        viewResult.getData(),
                        ajaxResult);
            } else {
                // When postBefore rejects the message, sending and postAfter are both skipped.
                errorOptional = Optional.of(
                        billCode +
                                "=结构化数据处理错误=》" +
                                viewResult.getMessage());
            }
        } else {
            // An unknown bill code ends here without calling the sender at all.
            errorOptional = Optional.of(
                    billCode +
                            "=结构化数据封装为空");
        }
        return errorOptional;
    }

}
