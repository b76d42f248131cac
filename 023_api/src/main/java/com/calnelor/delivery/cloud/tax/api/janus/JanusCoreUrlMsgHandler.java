/*
 * Forwards a received core message by HTTP POST to a fixed URL and converts the reply into a
 * JsonResult. The request is sent only when the message header carries a non-empty others map;
 * otherwise an error result is returned and no call is made.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.handle.IReceiveMsgServiceHandler;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;

import java.util.Map;
import java.util.Objects;

import org.springframework.web.client.RestTemplate;

public class JanusCoreUrlMsgHandler implements IReceiveMsgServiceHandler {

    String url;

    RestTemplate restTemplate;

    public JanusCoreUrlMsgHandler(String url, RestTemplate restTemplate) {
        this.url = url;
        this.restTemplate = restTemplate;
    }

    @Override
    public JsonResult process(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        Map<String, String> othersMap = sealedRecMessage.getHeader().getOthers();
        if (Objects.nonNull(othersMap) && !othersMap.isEmpty()) {
            // The whole message is the request body; the reply is read as ViewResult and cast to
            // GlobalResult for ApiResult.
            return ApiResult.toJsonResult((GlobalResult) restTemplate.postForObject(url, sealedRecMessage, ViewResult.class));
        }
        return JsonResult.error("The others is empty");
    }
}
