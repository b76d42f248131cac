package com.calnelor.delivery.cloud.cqp.esb.support;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads ESB request报文 and wraps results into the ESB answer with the request's bizTransactionId.
 */
public class CqpEsbParser {

    /**
     * Malformed JSON throws IllegalArgumentException (JsonUtils).
     */
    public static ESBRequest parse(String body) {
        ESBRequest esbRequest = JsonUtils.fromJson(body, ESBRequest.class);
        return esbRequest == null ? new ESBRequest() : esbRequest;
    }

    /**
     * Code and message of the result in the head, the data of a ViewResult as body.
     */
    public static ESBResponse wrap(ESBRequest esbRequest, GlobalResult result) {
        Object body = result instanceof ViewResult ? ((ViewResult<?>) result).getData() : null;
        return wrap(esbRequest, result.getCode(), result.getMessage(), body);
    }

    /**
     * One result per item as body; the head is success only when every result is.
     */
    public static ESBResponse wrap(ESBRequest esbRequest, List<ViewResult> results) {
        boolean ok = results.stream().allMatch(ViewResult::isOk);
        String message = results.stream().map(ViewResult::getMessage).collect(Collectors.joining(";"));
        return wrap(esbRequest, (ok ? ResultCode.SUCCESS : ResultCode.FAILED).getCode(), message, results);
    }

    private static ESBResponse wrap(ESBRequest esbRequest, int code, String message, Object body) {
        ESBResponse esbResponse = new ESBResponse();
        ESBResponse.Head head = esbResponse.getResponse().getHead();
        head.setBizTransactionId(esbRequest.getRequest().getHead().getBizTransactionId());
        head.setCode(code);
        head.setMessage(message);
        esbResponse.getResponse().setBody(body);
        return esbResponse;
    }
}
