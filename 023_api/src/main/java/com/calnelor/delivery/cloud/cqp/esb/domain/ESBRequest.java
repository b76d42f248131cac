package com.calnelor.delivery.cloud.cqp.esb.domain;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.util.Optional;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ESB 请求报文: {"request":{"head":{"bizTransactionId":…},"body":…}}. The body is a JSON object or
 * the JSON of one as text. A missing request or head reads as an empty one.
 */
@Data
public class ESBRequest {

    private static final Logger log = LoggerFactory.getLogger(ESBRequest.class);

    private Request request = new Request();

    @Data
    public static class Request {

        private Head head = new Head();

        private JsonNode body;
    }

    @Data
    public static class Head {

        /**
         * 业务流水号
         */
        private String bizTransactionId;
    }

    /**
     * The body object bound to the type; empty when there is no body object or it does not bind.
     */
    public <T> Optional<T> toBody(Class<T> type) {
        return bind(request.getBody(), type);
    }

    /**
     * As toBody, and a body sent as JSON text is read first.
     */
    public <T> Optional<T> toJsonBody(Class<T> type) {
        JsonNode body = request.getBody();
        try {
            return bind(body != null && body.isTextual() ? JsonUtils.getObjectMapper().readTree(body.asText()) : body, type);
        } catch (JsonProcessingException e) {
            log.warn("ESB body is no JSON: {}", e.getMessage());
            return Optional.empty();
        }
    }

    private <T> Optional<T> bind(JsonNode body, Class<T> type) {
        if (body == null || !body.isObject()) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(JsonUtils.getObjectMapper().treeToValue(body, type));
        } catch (JsonProcessingException e) {
            log.warn("ESB body does not bind to {}: {}", type.getSimpleName(), e.getMessage());
            return Optional.empty();
        }
    }
}
