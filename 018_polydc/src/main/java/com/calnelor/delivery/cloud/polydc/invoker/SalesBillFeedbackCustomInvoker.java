/*
 * Reports a sales bill's processing outcome through CmnCustomInvoker and records whether that
 * report went through. doInvoke looks up the stored bill by its sales bill number, or uses the
 * passed entity if none is found. It copies the bill's process status, result, remark, number and
 * origin system into a SalesbillResultParam and pushes it. The push outcome decides the pushStatus
 * that PolySellerSalesBillService.updateById writes back.
 */
package com.calnelor.delivery.cloud.polydc.invoker;

import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.polydc.domain.SalesbillResultParam;
import com.calnelor.delivery.cloud.polydc.service.PolySellerSalesBillService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SalesBillFeedbackCustomInvoker {

    private final static Logger log = LoggerFactory.getLogger(SalesBillFeedbackCustomInvoker.class);

    @Autowired
    private CmnCustomInvoker cmnCustomInvoker;

    @Autowired
    private PolySellerSalesBillService sellerSalesBillMainService;

    @RetryableDispatcher("billPushv4")
    public ViewResult<?> doInvoke(SellerSalesBillMainEntity sellerSalesBillMainEntity){
        ViewResult<?> rst  = ViewResult.success();
        // Only the id of the stored bill and pushStatus are set on this entity before updateById.
        SellerSalesBillMainEntity ssbm = new SellerSalesBillMainEntity();
        try {
        	SellerSalesBillMainEntity dbsales =sellerSalesBillMainService.findBySalesBillNo(sellerSalesBillMainEntity.getSalesbillNo());
        	// A bill missing from storage is replaced by the caller's entity, so the caller's own
        	// id and process fields are pushed and updated.
        	dbsales =    Optional.ofNullable(dbsales).orElse(sellerSalesBillMainEntity);
        	if(dbsales ==null) {
        		log.info("属地未找到业务单上传记录");
        		return ViewResult.failed("属地未找到业务单上传记录");
        	}
        	ssbm.setId(dbsales.getId());
        	SalesbillResultParam reqPara =  new SalesbillResultParam();
        	reqPara.setProcessRemark(dbsales.getProcessRemark());
        	reqPara.setProcessResult(dbsales.getProcessResult());
        	reqPara.setProcessStatus(dbsales.getProcessStatus());
        	reqPara.setSalesbillNo(dbsales.getSalesbillNo());
        	reqPara.setSystemOrig(dbsales.getSystemOrig());
        	rst = cmnCustomInvoker.pushSalesbillResult(reqPara);
        	if (rst.isOk()) {
        		ssbm.setPushStatus("1");
        	} else {
        		// A push that is not ok keeps its message, but its code is forced to FAILED and
        		// the bill is marked "-1".
        		rst.setCode(ResultCode.FAILED.getCode());
        		ssbm.setPushStatus("-1");
        	}
        } catch (Exception e) {
			log.error("",e);
			ssbm.setPushStatus("-1");
            rst.setCode(ResultCode.FAILED.getCode());
            // On an exception, the exception serialized as JSON becomes the message of the
            // returned result.
            rst.setMessage(JsonUtils.toJson(e));
            return rst;
		} finally {
            // Runs on every exit, including the return inside the catch, so a pushStatus is
            // written back after each attempt.
            sellerSalesBillMainService.updateById(ssbm);
		}
        return rst;
    }
}
