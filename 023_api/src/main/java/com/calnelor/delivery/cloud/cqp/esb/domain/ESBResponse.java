package com.calnelor.delivery.cloud.cqp.esb.domain;

import lombok.Data;

/**
 * ESB 应答报文: {"response":{"head":{"bizTransactionId","code","message"},"body":…}}, code 200 is
 * success (the platform's result codes). Both the answers of the *ForESB endpoints and the ESB's
 * answers to CqpEsbClient have this shape.
 */
@Data
public class ESBResponse {

    private Response response = new Response();

    @Data
    public static class Response {

        private Head head = new Head();

        private Object body;
    }

    @Data
    public static class Head {

        /**
         * 业务流水号, that of the request
         */
        private String bizTransactionId;

        private Integer code;

        private String message;
    }
}
