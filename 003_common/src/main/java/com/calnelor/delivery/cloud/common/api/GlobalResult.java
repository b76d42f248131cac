package com.calnelor.delivery.cloud.common.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.calnelor.delivery.cloud.common.util.TraceUtils;

import java.time.LocalDateTime;

/**
 * Base response envelope. Only code 200 counts as success in isOk. Each instance stamps its
 * creation time and the current trace id.
 */
@SuppressWarnings("unused")
public class GlobalResult {

  /**
   * 状态编码
   */
  protected int code;

  /**
   * 消息
   */
  protected String message;


  /**
   * 追溯
   */
  protected String traceId;


  /**
   * 异常
   */
  @JsonIgnore
  protected Throwable throwable;


  /**
   * 时间戳
   */
  protected LocalDateTime timestamp;


  public GlobalResult() {

    // Success with an empty message. The no-arg form also lets deserializers build the object.
    this(ResultCode.SUCCESS.getCode(), "");
  }

  public GlobalResult(ICode iCode) {

    this(iCode.getCode(), iCode.getMessage());
  }

  public GlobalResult(ICode iCode, String message) {

    this(iCode.getCode(), message);
  }

  public GlobalResult(int code, String message) {

    this.code = code;

    this.message = message;

    // Local date-time with no zone, taken when the object is built, not when it is sent.
    this.timestamp = LocalDateTime.now();

    // "0" marks a response created with no trace id available.
    this.traceId = TraceUtils.getTraceId().orElse("0");
  }

  /**
   * Ignored by JSON so it is not written out as an extra "ok" property.
   */
  @JsonIgnore
  public boolean isOk() {

    return this.code == ResultCode.SUCCESS.getCode();
  }

  public void setCode(final int code) {
    this.code = code;
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  public void setTraceId(final String traceId) {
    this.traceId = traceId;
  }

  public void setThrowable(final Throwable throwable) {
    this.throwable = throwable;
  }

  public void setTimestamp(final LocalDateTime timestamp) {
    this.timestamp = timestamp;
  }

  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }

  public String getTraceId() {
    return this.traceId;
  }

  public Throwable getThrowable() {
    return this.throwable;
  }

  public LocalDateTime getTimestamp() {
    return this.timestamp;
  }
}
