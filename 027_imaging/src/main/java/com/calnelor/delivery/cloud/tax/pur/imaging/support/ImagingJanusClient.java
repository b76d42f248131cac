/*
 * Sends JanusRequest calls through ApolloClientUtils and turns the JsonResult reply into an
 * AjaxResult. The one-argument doPost and doGet target JanusSystemEnum.SYSTEM_PURCHASER, while the
 * two-argument forms accept any system. Both paths set isValid to 0 and the target system on the
 * caller's request object before sending, so that object is changed in place. A GET first moves
 * the request's data object into string entries, and both paths share toAjaxResult to read the
 * code, message and result fields of the reply.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.core.common.constan.JanusSystemEnum;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：Janus 请求客户端
 **/
@Component
public class ImagingJanusClient {

    private static final Logger log = LoggerFactory.getLogger(ImagingJanusClient.class);

    @Autowired
    private ApolloClientUtils apolloClientUtils;

    public AjaxResult doPost(JanusRequest janusRequest) {
        return doPost(janusRequest, JanusSystemEnum.SYSTEM_PURCHASER);
    }

    public AjaxResult doPost(JanusRequest janusRequest,
                             JanusSystemEnum janusSystem) {
        janusRequest.setIsValid(0);
        janusRequest.setJanusSystem(janusSystem);
        JsonResult<String> jsonResult = apolloClientUtils.sendHttpMsg(janusRequest);
        return toAjaxResult(jsonResult);
    }

    public AjaxResult doGet(JanusRequest janusRequest) {
        return doGet(janusRequest, JanusSystemEnum.SYSTEM_PURCHASER);
    }

    public AjaxResult doGet(JanusRequest janusRequest,
                            JanusSystemEnum janusSystem) {
        janusRequest.setIsValid(0);
        Object requestData = janusRequest.getData();
        if (requestData != null) {
            // The data object is cleared and each of its properties is copied into others as a
            // string, so the caller's request no longer holds the original data after the call.
            janusRequest.setData(null);
            Map<String, String> others = new HashMap<>();
            BeanUtils.beanToMap(requestData).forEach((k, v) -> {
                String s = others.put(k, StringUtils.toString(v));
            });
            janusRequest.setOthers(others);
        }
        janusRequest.setJanusSystem(janusSystem);
        JsonResult<String> jsonResult = apolloClientUtils.sendHttpGetMsg(janusRequest);
        return toAjaxResult(jsonResult);
    }

    protected AjaxResult toAjaxResult(JsonResult<String> jsonResult) {
        // A blank reply body always gives a failed result. When JsonResult reports failure it
        // carries only the transport message; otherwise that message is followed by a note that
        // the platform returned no data.
        if (StringUtils.isBlank(
                jsonResult.getData())) {
            if (jsonResult.isFail()) {
                return ViewResult.failed(
                        jsonResult.getMessage());
            }
            return ViewResult.failed(
                    jsonResult.getMessage() + ">平台没有返回数据");
        }
        JSONObject resultJson = JSONObject.parseObject(
                jsonResult.getData());
        // The platform's own message field wins, and the transport message is used only when the
        // body has no message.
        String message = Optional.ofNullable(
                resultJson.getString(
                        "message"))
                .orElseGet(
                        jsonResult::getMessage);
        int resultCode = MapUtil.getInt(
                resultJson,
                "code",
                0);
        // Only code 1 counts as success, and a missing code defaults to 0. For example,
        // {"code":2,"result":…} gives FAILED with result copied as the payload.
        ICode iCode = resultCode == 1 ?
                ResultCode.SUCCESS :
                ResultCode.FAILED;
        return ViewResult.of(
                iCode,
                message,
                resultJson.get(
                        "result"));
    }


}
