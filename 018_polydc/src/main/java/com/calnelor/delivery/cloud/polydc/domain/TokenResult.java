/*
 * Filled in by its two factories: succ copies the code and message from ResultCode.SUCCESS and
 * sets the token, while fail takes ResultCode.FAILED's code together with the caller's message.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.calnelor.delivery.cloud.common.api.ResultCode;

import lombok.Data;

/**
 * Reply of POST /user/token: the result code and message, and the token on success.
 */
@Data
public class TokenResult {

    private int code;

    private String message;

    private String token;

    public static TokenResult succ(String token) {
        TokenResult result = new TokenResult();
        result.setCode(ResultCode.SUCCESS.getCode());
        result.setMessage(ResultCode.SUCCESS.getMessage());
        result.setToken(token);
        return result;
    }

    /**
     * token stays null here, and the message is the caller's rather than ResultCode.FAILED's own.
     */
    public static TokenResult fail(String msg) {
        TokenResult result = new TokenResult();
        result.setCode(ResultCode.FAILED.getCode());
        result.setMessage(msg);
        return result;
    }
}
