package com.calnelor.delivery.cloud.cqp.esb.support;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * HTTP calls of the CQP services through the application's shared RestTemplate, so a URL names its
 * service as the other callers of the same settings do (load balanced under Spring Cloud).
 */
@Component
public class EsbRestClient {

    private static final Logger log = LoggerFactory.getLogger(EsbRestClient.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * As RestTemplate.postForEntity: an error status throws.
     */
    public <T> ResponseEntity<T> postForEntity(String url, Object request, Class<T> responseType) {
        log.debug("===> [EsbRestClient]{}", url);
        return restTemplate.postForEntity(url, request, responseType);
    }
}
