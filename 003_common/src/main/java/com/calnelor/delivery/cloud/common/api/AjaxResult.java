/*
 * Uniform response envelope that carries a status code and message, usually taken from an ICode,
 * plus the service name, trace id and creation time. Every shorter constructor delegates down to
 * the three-argument one, so those three values are always stamped at construction. Chainable
 * code, message and throwable methods return this so a result can be built in one expression.
 * Plain setters and getters serve serialization, and the throwable is kept for the caller but
 * marked to be left out of JSON.
 */
package com.calnelor.delivery.cloud.common.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

/**
 * 结果包装
 */
@ApiModel(value = "Ajax结果", description = "统一的返回类")
public class AjaxResult {

    /**
     * Only exactly 200 counts as success in isOk; any other value, including other 2xx codes, is a
     * failure.
     */
    @ApiModelProperty(value = "状态码, 200表示成功")
    protected int code;

    @ApiModelProperty(value = "提示信息")
    protected String message;

    @ApiModelProperty(value = "跟踪号")
    protected String traceId;

    @ApiModelProperty(value = "服务名")
    protected String sid;

    /* 异常信息 */
    @JsonIgnore
    protected Throwable throwable;

    @ApiModelProperty(value = "时间戳yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime timestamp;

    /**
     * Defaults to ResultCode.SUCCESS's code and message.
     */
    public AjaxResult() {
        this(ResultCode.SUCCESS);
    }

    /**
     * Pairs the failure code and message with the given throwable.
     */
    public AjaxResult(Throwable throwable) {
        this(ResultCode.FAILED, throwable);
    }

    public AjaxResult(ICode iCode) {
        this(iCode.getCode(), iCode.getMessage());
    }

    public AjaxResult(ICode iCode, String message) {
        this(iCode.getCode(), message);
    }

    public AjaxResult(ICode iCode, Throwable throwable) {
        this(iCode.getCode(), iCode.getMessage(), throwable);
    }

    public AjaxResult(int code, String message) {
        this(code, message, null);
    }

    /**
     * All other constructors end here. The service name, creation time (local, no zone) and trace
     * id are taken at construction, not when the result is sent, and the trace id falls back to
     * "0" when there is none.
     */
    public AjaxResult(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
        this.sid = SpringUtils.getAppName();
        this.timestamp = LocalDateTime.now();
        this.traceId = TraceUtils.getTraceId().orElse("0");
    }

    /**
     * Changes only the code and leaves the current message in place, unlike code(ICode), which
     * overwrites both.
     */
    public AjaxResult code(int code) {
        this.code = code;
        return this;
    }

    public AjaxResult code(ICode iCode) {
        this.code = iCode.getCode();
        this.message = iCode.getMessage();
        return this;
    }

    public AjaxResult code(ICode iCode, String message) {
        this.code = iCode.getCode();
        this.message = message;
        return this;
    }

    public AjaxResult message(String message) {
        this.message = message;
        return this;
    }

    public AjaxResult throwable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Builds a new ICodeImpl from the current code and message, so later changes to this result do
     * not alter the returned value.
     */
    public ICode iCode() {
        return new ICodeImpl(this.code, this.message);
    }

    /**
     * Marked JsonIgnore so the derived flag is not written as an extra property next to code.
     */
    @JsonIgnore
    public boolean isOk() {
        return this.code == 200;
    }

    @Override
    public String toString() {
        // Serializes through JsonUtils, so the output follows that utility's mapping rules,
        // including the JsonIgnore marks above.
        return JsonUtils.toJson(this);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(LocalDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSid() {
        return sid;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public LocalDateTime getTimestamp() {
        return timestamp;
    }
}
