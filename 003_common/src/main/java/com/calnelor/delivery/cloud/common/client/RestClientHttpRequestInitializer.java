/*
 * Runs as each RestTemplate request is created and gives requests without a Content-Type header a
 * JSON one. A content type the caller set, such as form data, is kept.
 */
package com.calnelor.delivery.cloud.common.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestInitializer;
import org.springframework.stereotype.Component;

@Component
public class RestClientHttpRequestInitializer implements ClientHttpRequestInitializer {

  private static final Logger log = LoggerFactory.getLogger(RestClientHttpRequestInitializer.class);


  @Override
  public void initialize(ClientHttpRequest request) {
    HttpHeaders httpHeaders = request.getHeaders();
    // Logs the current content type, which is null when the header is absent.
    log.trace("ClientHttpRequestInitializer.ContentType:{}", httpHeaders.getContentType());
    // The check is on the header's presence, so any content type the caller has already set takes
    // precedence over the JSON default.
    if(!httpHeaders.containsKey(HttpHeaders.CONTENT_TYPE)) {
      httpHeaders.setContentType(MediaType.APPLICATION_JSON);
    }
  }
}
