/*
 * Looks up the pack ticket count for a ticket number with an HTTP GET sent through
 * ApolloClientUtils, using the action configured under
 * calnelor.janus.http.action.queryImageBillUrl. findPackTicketCount returns the full JsonResult
 * after unwrapping the downstream code, message and result. findPackTicketCountByTicketNo reduces
 * that result to a string, which is "0" whenever the lookup fails or yields nothing.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.delivery.cloud.cqp.purchaser.service.CqpUltramanService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CqpUltramanServiceImpl implements CqpUltramanService {

    private static final Logger log = LoggerFactory.getLogger(CqpUltramanServiceImpl.class);

    @Autowired
    private ApolloClientUtils apolloClientUtils;

    @Value("${calnelor.janus.http.action.queryImageBillUrl}")
    private String findPackTicketCountAction;

    @Override
    public String findPackTicketCountByTicketNo(String ticketNo){
        JsonResult jsonResult = this.findPackTicketCount(ticketNo);
        if(jsonResult.isFail()){
            return "0";
        }else {
            // A null data value becomes the text null once concatenated. That case, like a blank
            // one, returns 0, while data 3 returns 3.
            String data = jsonResult.getData()+"";
            if(StringUtils.isBlank(data) || "null".equals(data)){
                return "0";
            }else{
                return data;
            }
        }
    }

    /**
     * Starts from an error result, so a blank ticket number returns it without sending any
     * request.
     */
    public JsonResult findPackTicketCount(String ticketNo) {
        log.debug(">>>>>> findPackTicketCount info , ticketNo== {}", ticketNo);
        JsonResult jsonResult = JsonResult.error("参数有误，请确认后重试！");
        if(StringUtils.isBlank(ticketNo)){
            return jsonResult;
        }
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("ticketNo", ticketNo);
            JanusRequest janusRequest = new JanusRequest();
            // isValid 0 and the ticket number as payload id go with the configured action. The
            // ticket number is also sent as the ticketNo parameter.
            janusRequest.setIsValid(0);
            janusRequest.setAction(findPackTicketCountAction);
            janusRequest.setPayLoadId(ticketNo);
            janusRequest.setOthers(paramMap);
            jsonResult = apolloClientUtils.sendHttpGetMsg(janusRequest);
            // A successful transport still carries a JSON body whose code decides the outcome. Its
            // result replaces the data and its message replaces the message, and any code other
            // than 200 sets the result code to 1.
            if (jsonResult.isSuccess()) {
                JSONObject jsonObject = JSONObject.parseObject(jsonResult.getData()+"");
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("message");
                String result = jsonObject.getString("result");
                jsonResult.setMessage(message);
                jsonResult.setData(result);
                if (!"200".equals(code)) {
                    jsonResult.setCode("1");
                }
            }
            if (jsonResult == null || jsonResult.isFail()) {
                jsonResult.setMessage("查询套票数失败："+"["+jsonResult.getMessage()+"]");
                log.info("<<<<<< 查询套票数失败, 返回报文 = {}", JacksonUtil.getInstance().toJson(jsonResult));
            }
            else {
                log.info("<<<<<< 查询套票数成功, 返回报文 = {}", JacksonUtil.getInstance().toJson(jsonResult));
            }
        }
        catch (Exception e) {
            // Any exception, including a JSON parse failure, is logged and turned into code 1 with
            // the exception's message rather than being thrown.
            log.error("findPackTicketCount request error={}", e);
            jsonResult.setCode("1");
            jsonResult.setMessage("查询套票数失败，错误："+e.getMessage());
            log.info("<<<<<< 查询套票数失败，返回报文 = {}", jsonResult.getMessage());
        }
        return jsonResult;
    }
}
