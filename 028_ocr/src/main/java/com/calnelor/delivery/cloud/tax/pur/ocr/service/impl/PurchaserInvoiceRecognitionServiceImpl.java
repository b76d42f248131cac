/*
 * Receives recognition-result messages and stores the first result entry as a recognition record.
 * It implements SealedRecMessageHandler, and process reads task and status fields from the
 * payload. It maps the first discernResult element onto the entity, copies the payload fields and
 * the extra.url path onto it, and saves it through the inherited MyBatis-Plus save. The same class
 * serves the controller's paged list queries through ServiceImpl.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.exception.ValidateException;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.pur.ocr.entity.PurchaserInvoiceRecognition;
import com.calnelor.delivery.cloud.tax.pur.ocr.mapper.PurchaserInvoiceRecognitionMapper;
import com.calnelor.delivery.cloud.tax.pur.ocr.service.IPurchaserInvoiceRecognitionService;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 发票识别结果更新
 */
@Service
@SealedRecMessage("melete")
public class PurchaserInvoiceRecognitionServiceImpl extends ServiceImpl<PurchaserInvoiceRecognitionMapper, PurchaserInvoiceRecognition> implements IPurchaserInvoiceRecognitionService, SealedRecMessageHandler<JSONObject> {

    @Override
    public AjaxResult process(JanusCoreReceiveMsg<JSONObject> janusCoreReceiveMsg) {
        JSONObject payload = janusCoreReceiveMsg.getPayload();
        JSONArray discernResultArray = payload.getJSONArray("discernResult");
        String taskId = payload.getString("taskId");
        String discernStatus = payload.getString("discernStatus");
        String discernResultType = payload.getString("discernResultType");
        payload.getString("customerNo");
        String serialNo = payload.getString("serialNo");
        String reserved = payload.getString("reserved");
        // A missing or empty discernResult array throws a ValidateException, and nothing is saved.
        if (CollectionUtils.isEmpty(discernResultArray)) {
            throw new ValidateException("结果获取异常 明细数据为空");
        }
        // Only element 0 is used; any further results in the same message are ignored.
        String discernResult = discernResultArray.getJSONObject(0).toJSONString();
        JSONObject discernResultArrayJSONObject = discernResultArray.getJSONObject(0);
        JSONObject extraJsonObject = discernResultArrayJSONObject.getJSONObject("extra");
        String filePath = extraJsonObject.getString("url");
        // The entity is filled first from element 0's own keys. The setters below then overwrite
        // those fields, so payload values win: an element taskId of "a" and a payload taskId of
        // "b" store "b".
        PurchaserInvoiceRecognition purchaserInvoiceRecognition = JsonUtils.fromJson(discernResult, PurchaserInvoiceRecognition.class);
        purchaserInvoiceRecognition.setTaskId(taskId);
        purchaserInvoiceRecognition.setDiscernStatus(discernStatus);
        purchaserInvoiceRecognition.setDiscernResultType(discernResultType);
        purchaserInvoiceRecognition.setSerialNo(serialNo);
        purchaserInvoiceRecognition.setFilePath(filePath);
        purchaserInvoiceRecognition.setReserved(reserved);
        // save inserts a new row for every message, so a repeated message for the same taskId adds
        // another record.
        super.save(purchaserInvoiceRecognition);
        return null;
    }
}
