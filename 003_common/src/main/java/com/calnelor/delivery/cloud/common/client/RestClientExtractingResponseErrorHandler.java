/*
 * Logs the status of each error response at trace level, then leaves the error handling itself to
 * ExtractingResponseErrorHandler.
 */
package com.calnelor.delivery.cloud.common.client;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ExtractingResponseErrorHandler;

public class RestClientExtractingResponseErrorHandler extends ExtractingResponseErrorHandler {

  private static final Logger log = LoggerFactory.getLogger(RestClientExtractingResponseErrorHandler.class);


  @Override
  public void handleError(ClientHttpResponse response) throws IOException {
    // The raw int code is read because it works even for status codes that HttpStatus has no
    // constant for.
    int rawStatusCode = response.getRawStatusCode();
    log.trace("RestClientExtracting::[{}]{}", rawStatusCode, response.getStatusText());
    super.handleError(response);
  }
}
