package com.calnelor.delivery.cloud.common.component;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * Posts through the shared RestTemplate, which resolves service names (http://system/...) in
 * microservice mode.
 */
@Component
public class MyGlobalWebClient {

    @Autowired
    private RestTemplate restTemplate;

    public <T> T postForObject(String url, Object body, Class<T> responseType) {
        return restTemplate.postForObject(url, body, responseType);
    }
}
