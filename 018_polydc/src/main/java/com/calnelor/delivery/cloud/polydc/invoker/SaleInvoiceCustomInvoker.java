/*
 * Builds a full invoice push payload from a stored invoice row and its detail rows, sends it
 * through CmnCustomInvoker.pushInvoice, and writes the outcome back onto the row. The row's
 * systemOrig, copied into the main section, decides which customer system receives it. Success
 * sets pushStatus "1" with date and result JSON. A non-ok result sets "-1" and forces the FAILED
 * code. An exception also sets "-1", skips the date and result, and puts the exception JSON in the
 * message. The finally block writes the row on every path.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.polydc.domain.SellerInvoiceParam;
import com.calnelor.delivery.cloud.polydc.service.PolySellerInvoiceMainService;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceDetailsParam;
import com.calnelor.delivery.cloud.tax.sale.common.domain.param.SellerInvoiceMainParam;

import java.time.LocalDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SaleInvoiceCustomInvoker {

    private static final Logger log = LoggerFactory.getLogger(SaleInvoiceCustomInvoker.class);

    @Autowired
    private PolySellerInvoiceMainService sellerInvoiceMainService;

    @Autowired
    private CmnCustomInvoker cmnCustomInvoker;

    @RetryableDispatcher("invoice_notify_eventv4")
    public ViewResult<?> doInvoke(SellerInvoiceMainEntity para) {
        ViewResult<?> rst = ViewResult.success();
        
        // Holds only the push fields and the id, so the update at the end does not overwrite the
        // rest of the row.
        SellerInvoiceMainEntity ssbm = new SellerInvoiceMainEntity();
        try{
            SellerInvoiceParam reqPara = new SellerInvoiceParam();
    
            // The main section copies the stored row; pushInvoice later reads systemOrig from it,
            // so an empty systemOrig on the row makes the push fail before any request.
            SellerInvoiceMainParam main = BeanUtils.copyObject(para, SellerInvoiceMainParam.class).get();
            reqPara.setInvoiceMain(main);
            // Details are loaded by the row id and converted from entity to param type; they
            // travel in the same payload as the main section.
            List<SellerInvoiceDetailsParam> details = BeanUtils.copyList(sellerInvoiceMainService.listDetails(para.getId()), SellerInvoiceDetailsEntity.class, SellerInvoiceDetailsParam.class);
            reqPara.setInvoiceDetails(details);
    
            rst = cmnCustomInvoker.pushInvoice(reqPara);
            
            // 将推送记录保存到数据表中
            ssbm.setId(para.getId());
            ssbm.setPushDate(LocalDateTime.now());
            ssbm.setPushResult(JsonUtils.toJson(rst));

            if(rst.isOk()){
                ssbm.setPushStatus("1");
            }else{
                // The remote code is replaced by FAILED so the returned result and the stored "-1"
                // agree.
                rst.setCode(ResultCode.FAILED.getCode());
                ssbm.setPushStatus("-1");
            }

        }catch (Exception e){
            // On an exception only the id and pushStatus are set, and pushDate and pushResult are left unset.
            log.error("",e);
            ssbm.setId(para.getId());
            ssbm.setPushStatus("-1");
            rst.setCode(ResultCode.FAILED.getCode());
            // An exception during copying, loading or pushing ends here, so the caller gets a
            // FAILED result rather than the exception.
            rst.setMessage(JsonUtils.toJson(e));

        }finally {
            // Runs on success, failure and exception alike; on the exception path it writes only
            // id and pushStatus.
            sellerInvoiceMainService.updateById(ssbm);
        }

        return rst;
    }
}
