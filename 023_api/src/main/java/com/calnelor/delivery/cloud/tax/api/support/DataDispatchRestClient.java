/*
 * Static helper that posts a request as JSON through one shared OkHttp-backed RestTemplate and
 * never throws: a success wraps the response body, and any failure is logged and returned as a
 * failed ViewResult.
 */
package com.calnelor.delivery.cloud.tax.api.support;

import com.calnelor.delivery.cloud.common.api.ViewResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * dispatch http请求客户端
 */
public class DataDispatchRestClient {
    private static final Logger log = LoggerFactory.getLogger(DataDispatchRestClient.class);

    private static final RestTemplate REST_TEMPLATE = new RestTemplate(new OkHttp3ClientHttpRequestFactory());

    public static <T> ViewResult<T> doPost(String url, Object request, Class<T> responseType) {
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.add("Content-Type", "application/json");

            HttpEntity<Object> httpEntity = new HttpEntity<>(request, headers);
            ResponseEntity<T> response = REST_TEMPLATE.postForEntity(url, httpEntity, responseType);
            return ViewResult.success(response.getBody());
        } catch (Exception e) {
            log.error("DataDispatchRestClient post[{}] fail", url, e);
            ViewResult<T> viewResult = ViewResult.failed(e.getMessage());
            viewResult.setThrowable(e);
            return viewResult;
        }
    }

    /**
     * Returns the raw response body as a string.
     */
    public static ViewResult<String> doPost(String url, Object request) {
        return doPost(url, request, String.class);
    }
}
