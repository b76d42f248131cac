package com.calnelor.delivery.cloud.polydc.utils;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.calnelor.delivery.cloud.common.api.ViewResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP calls to the customer systems.
 */
public final class WebUtils {

    private static final Logger log = LoggerFactory.getLogger(WebUtils.class);

    private WebUtils() {
    }

    /**
     * POSTs the JSON body with the given headers. An HTTP success is ok with the response body as
     * data; any other status or a connection error is failed.
     */
    public static ViewResult<?> doPost(String url, String jsonBody, Map<String, String> headers) {
        try (HttpResponse response = HttpRequest.post(url).addHeaders(headers)
                .contentType("application/json").body(jsonBody).execute()) {
            if (response.isOk()) {
                return ViewResult.success().data(response.body());
            }
            return ViewResult.failed("HTTP " + response.getStatus(), response.body());
        } catch (Exception e) {
            log.error("POST {} failed", url, e);
            return ViewResult.failed(e.getMessage(), "");
        }
    }
}
