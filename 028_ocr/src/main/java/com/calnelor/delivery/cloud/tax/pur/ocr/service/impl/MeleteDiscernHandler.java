/*
 * Handles messages routed under the melete key and saves the recognition result in them. It takes
 * the payload's discernResult array and maps its first element onto a
 * PurchaserInvoiceRecognitionEntity. Task-level payload fields and the image URL from that
 * element's extra object are then set on the entity before it is saved. The AopOp annotation logs
 * each call with the payload serial number as keyword and the task ID as business key.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.PurchaserInvoiceRecognitionEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IPurchaserInvoiceRecognitionService;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 获取梅勒影像识别后写入数据数据库
 *
 */
@Service
@SealedRecMessage("melete")
public class MeleteDiscernHandler implements SealedRecMessageHandler<JSONObject> {

    @Autowired
    private IPurchaserInvoiceRecognitionService iPurchaserInvoiceRecognitionService;

    /**
     * The ?. in the SpEL expressions makes a null payload yield null keyword and business key
     * values instead of failing evaluation.
     */
    @Override
    @AopOp(
            businessTypeCode = "MELETE_DISCERN",
            keyword = "#{#p0.payload?.serialNo}",
            businessKey = "#{#p0.payload?.taskId}",
            operateType = 10
        )
    public AjaxResult process(JanusCoreReceiveMsg<JSONObject> janusCoreReceiveMsg) {
        JSONObject payload = janusCoreReceiveMsg.getPayload();
        JSONArray discernResult = payload.getJSONArray("discernResult");
        // CollectionUtils.isEmpty counts a missing array as well as an empty one, so both return a
        // validation failure before any entity is built.
        if(CollectionUtils.isEmpty(discernResult)){
            return ViewResult.validateFailed("结果获取异常 明细数据为空");
        }
        //识别任务ID
        String taskId = payload.getString("taskId");
        //识别状态 SUCCEED:成功，其他状态均为：失败
        String discernStatus = payload.getString("discernStatus");
        //识别结果类型 1 article 1000类型结果
        String discernResultType = payload.getString("discernResultType");
        String customerNo = payload.getString("customerNo");
        //包名_单据名_版本号
        String serialNo = payload.getString("serialNo");
        //透传字段
        String reserved = payload.getString("reserved");
        //识别结果JSON
        String disResult = discernResult.getJSONObject(0).toJSONString();
        //识别结果
        JSONObject disObj = discernResult.getJSONObject(0);
        //获取影像文件路径
        JSONObject exaObj = disObj.getJSONObject("extra");
        // Only element 0 is read, so any further results are ignored, and that element must
        // contain an extra object because url is read from it without a check.
        String filePath = exaObj.getString("url");
        // The entity is filled from the element's own JSON field names; the setters below then
        // replace those task-level fields with the payload's values.
        PurchaserInvoiceRecognitionEntity purchaserInvoiceRecognition = JsonUtils.fromJson(disResult, PurchaserInvoiceRecognitionEntity.class);
        purchaserInvoiceRecognition.setTaskId(taskId);
        purchaserInvoiceRecognition.setDiscernStatus(discernStatus);
        purchaserInvoiceRecognition.setDiscernResultType(discernResultType);

        purchaserInvoiceRecognition.setSerialNo(serialNo);
        purchaserInvoiceRecognition.setFilePath(filePath);
        purchaserInvoiceRecognition.setReserved(reserved);

        iPurchaserInvoiceRecognitionService.save(purchaserInvoiceRecognition);
        return ViewResult.success();
    }

}
