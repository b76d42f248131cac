// Stand-in for the maker's result envelope: code "0" is success, any other code a failure.
package com.calnelor.core.common.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

@Data
public class JsonResult<T> {

    private static final String SUCCESS = "0";

    private static final String FAIL = "1";

    private String code;

    private String message;

    private T data;

    public static <T> JsonResult<T> ok(String code, String message) {
        JsonResult<T> result = new JsonResult<>();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    public static <T> JsonResult<T> error() {
        return error(FAIL, null);
    }

    public static <T> JsonResult<T> error(String message) {
        return error(FAIL, message);
    }

    public static <T> JsonResult<T> error(String code, String message) {
        return ok(code, message);
    }

    @JsonIgnore
    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    @JsonIgnore
    public boolean isFail() {
        return !isSuccess();
    }
}
