/*
 * Chooses from an invoice row's red-flush and void process statuses whether to send a red-flush or
 * void notice through CmnCustomInvoker, then writes the push outcome back onto that row. Red-flush
 * statuses are checked first, so a row whose red-flush and void statuses both qualify sends only
 * the red-flush notice. The _4 and _5 statuses pass a flag of 1 and -1. Every path ends in
 * updateById from the finally block.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import com.calnelor.core.common.constan.InvoiceStatusEnum;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.polydc.domain.InvoiceInvalidParam;
import com.calnelor.delivery.cloud.polydc.domain.InvoiceRedParam;
import com.calnelor.delivery.cloud.polydc.service.PolySellerInvoiceMainService;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceAbandonProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceOptCustomInvoker {

    private static final Logger log = LoggerFactory.getLogger(InvoiceOptCustomInvoker.class);

    @Autowired
    private CmnCustomInvoker cmnCustomInvoker;

    @Autowired
    private PolySellerInvoiceMainService sellerInvoiceMainService;

    @RetryableDispatcher("invoiceOperationType")
    public ViewResult<?> doInvoke(SellerInvoiceMainEntity para) {
        // Starts as success, so the branch where nothing qualifies returns a success code with
        // only the message changed.
        ViewResult<?> rst = ViewResult.success();

        // Holds only the fields this method sets, so the update writes id-keyed push fields and
        // not a copy of the whole row.
        SellerInvoiceMainEntity ssbm = new SellerInvoiceMainEntity();
        try{
            // REDFLUSH_4 sends a flag of 1 and REDFLUSH_5 sends -1; the red-process remark fills
            // both remark arguments.
            if (InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_4.getCode() == para.getRedProcessStatus()) {
                rst = cmnCustomInvoker.pushRed(new InvoiceRedParam(para.getInvoiceNo(), para.getInvoiceCode(), 1, para.getRedProcessRemark(), para.getRedProcessRemark(), para.getSystemOrig()));
            } else if (InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_5.getCode() == para.getRedProcessStatus()) {
                rst = cmnCustomInvoker.pushRed(new InvoiceRedParam(para.getInvoiceNo(), para.getInvoiceCode(), -1, para.getRedProcessRemark(), para.getRedProcessRemark(), para.getSystemOrig()));
            } else if (InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4.getCode() == para.getInvalidProcessStatus()) {
                rst = cmnCustomInvoker.pushInvalid(new InvoiceInvalidParam(para.getInvoiceNo(), para.getInvoiceCode(), para.getSystemOrig(), 1, para.getInvalidProcessRemark()));
            } else if (InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_5.getCode() == para.getInvalidProcessStatus()) {
                rst = cmnCustomInvoker.pushInvalid(new InvoiceInvalidParam(para.getInvoiceNo(), para.getInvoiceCode(), para.getSystemOrig(), -1, para.getInvalidProcessRemark()));
            }else{
                // The message names the invoice's overall status, not the process statuses tested
                // above.
                rst.setMessage(String.format("发票状态：%s 不满足’红冲/作废‘推送条件", InvoiceStatusEnum.getName(para.getStatus())));
                // The finally block still runs after this return, so updateById gets an entity
                // whose id was never set.
                return rst;
            }
            
            ssbm.setId(para.getId());
            ssbm.setPushDate(LocalDateTime.now());
            ssbm.setPushResult(JsonUtils.toJson(rst));
            
            // A non-ok remote result is changed to the FAILED code, so callers see one failure
            // code whatever code the remote sent back.
            if(rst.isOk()){
                ssbm.setPushStatus("1");
            }else{
                rst.setCode(ResultCode.FAILED.getCode());
                ssbm.setPushStatus("-1");
            }
            
        }catch (Exception e){
            // On an exception only the id and pushStatus are set, and pushDate and pushResult are left unset.
            log.error("",e);
            ssbm.setId(para.getId());
            ssbm.setPushStatus("-1");
            rst.setCode(ResultCode.FAILED.getCode());
            // The exception is serialized to JSON as the message returned to the caller.
            rst.setMessage(JsonUtils.toJson(e));

        }finally {
            // Runs on every path: success, remote failure, exception and the early return.
            sellerInvoiceMainService.updateById(ssbm);
        }

        return rst;
    }
}
