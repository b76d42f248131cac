/*
 * Relays an auto-make invoice result to the sales bill's source system. doInvoke merges the
 * response message with the per-process error messages and looks up the sales bill main record for
 * its systemOrig. It then pushes a map of bill numbers, code, message and origin through
 * cmnCustomInvoker.pushMakeInvoiceResult. RetryableDispatcher registers the method under
 * "autoMakeInoiceType". Exceptions never propagate: each one becomes a failed ViewResult whose
 * message is the exception as JSON.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import com.calnelor.core.remote.domain.sellerInvoice.InvoiceAutoMakeResponse;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.polydc.service.PolySellerSalesBillService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutoMakeInoiceTypeCustomInvoker {
    private static final Logger log = LoggerFactory.getLogger(AutoMakeInoiceTypeCustomInvoker.class);
    @Autowired
    private CmnCustomInvoker cmnCustomInvoker;
    @Autowired
    private PolySellerSalesBillService polySellerSalesBillService;


    /**
     * 发票实例申请结果通知
     *
     * @return 返回值
     */
    @RetryableDispatcher("autoMakeInoiceType")
    public ViewResult<?> doInvoke(InvoiceAutoMakeResponse invoiceAutoMakeResponse) {
        //返回值
        ViewResult<?> rst = ViewResult.success();
        try {

            String msg = invoiceAutoMakeResponse.getMsg();
            // A null process list counts as empty, giving "". Entries with error messages "a" and
            // "b" give "a;b", and a null entry's message is joined as "null".
            String errorMsg = Optional.ofNullable(invoiceAutoMakeResponse.getProcesslist()).orElseGet(ArrayList::new).stream()
                    .map(InvoiceAutoMakeResponse.Processlist::getErrorMsg)
                    .collect(Collectors.joining(";"));
            // If this lookup returns null, the getSystemOrig call below throws and control lands
            // in the catch block.
            SellerSalesBillMainEntity sellerSalesBillMainEntity = polySellerSalesBillService.findBySalesBillNo(invoiceAutoMakeResponse.getSalesBillNos());
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("salesBillNos", invoiceAutoMakeResponse.getSalesBillNos());
            dataMap.put("code", invoiceAutoMakeResponse.getCode());
            // For example, msg "fail" with errors "a;b" gives "fail:a;b", and a null msg gives
            // "null:a;b".
            dataMap.put("msg", msg + ":" + errorMsg);
            dataMap.put("systemOrig", sellerSalesBillMainEntity.getSystemOrig());
            // On success the push result replaces the default success result.
            rst = cmnCustomInvoker.pushMakeInvoiceResult(dataMap);

        } catch (Exception e) {
            log.error("", e);

            //组装失败返回值
            rst.setCode(ResultCode.FAILED.getCode());
            rst.setMessage(JsonUtils.toJson(e));
        }

        return rst;
    }
}
