/*
 * Result carrying one optional data value alongside the code and message from GlobalResult. Every
 * static factory ends in of(int, String, T), so a ResultCode entry or any ICode turns into a code
 * and message, while the named helpers (success, failed, validateFailed, unauthorized, forbidden,
 * retryWith) fix the code and leave message or data to the caller. data() retypes the same
 * instance in place, while map() builds a new result that keeps code, message and throwable.
 */
package com.calnelor.delivery.cloud.common.api;

import java.util.function.Function;

/**
 * 接口返回实体类, 有数据无分页
 */
public class ViewResult<T> extends GlobalResult {

  /**
   * Goes through GlobalResult's no-argument constructor: SUCCESS, empty message, null data.
   */
  public ViewResult() {
  }

  private ViewResult(int code, String message, T data) {
    super(code, message);
    this.data = data;
  }

  /**
   * 返回数据包装
   */
  private T data;

  /**
   * true maps to SUCCESS (200) and false to FAILED (500), each with that entry's own message; data
   * stays null.
   */
  public static <T> ViewResult<T> of(boolean flag) {

    return of(flag ? ResultCode.SUCCESS : ResultCode.FAILED);
  }

  public static <T> ViewResult<T> of(int code, String message) {

    return of(code, message, null);
  }

  public static <T> ViewResult<T> of(ICode iCode) {

    return of(iCode.getCode(), iCode.getMessage());
  }

  public static <T> ViewResult<T> of(ICode iCode, T data) {

    return of(iCode.getCode(), iCode.getMessage(), data);
  }

  public static <T> ViewResult<T> of(int code, String message, T data) {

    return new ViewResult<>(code, message, data);
  }

  public static <T> ViewResult<T> of(ICode iCode, String message, T data) {

    return of(iCode.getCode(), message, data);
  }

  /**
   * true gives SUCCESS with okMessage, false gives FAILED with failMessage.
   */
  public static <T> ViewResult<T> of(boolean flag, String okMessage, String failMessage) {

    return flag ? success(okMessage) : failed(failMessage);
  }

  /**
   * FAILED with the throwable's message, carrying the throwable.
   */
  public static <T> ViewResult<T> of(Throwable throwable) {

    // getLocalizedMessage may return null, which then becomes the message; the throwable is stored
    // on the result and map() carries it over.
    ViewResult<T> viewResult = of(ResultCode.FAILED.getCode(), throwable.getLocalizedMessage());
    viewResult.setThrowable(throwable);
    return viewResult;
  }

  public static <T> ViewResult<T> error(String message) {

    return of(ResultCode.FAILED.getCode(), message);
  }

  public static <T> ViewResult<T> success() {

    return of(ResultCode.SUCCESS);
  }

  public static <T> ViewResult<T> success(String message) {

    return of(ResultCode.SUCCESS.getCode(), message);
  }

  /**
   * A String argument binds to success(String) as a message, not as data; to return a String
   * payload use success(data, message) or of(ResultCode.SUCCESS, data).
   */
  public static <T> ViewResult<T> success(T data) {

    return of(ResultCode.SUCCESS, data);
  }

  public static <T> ViewResult<T> success(T data, String message) {

    return of(ResultCode.SUCCESS.getCode(), message, data);
  }

  public static <T> ViewResult<T> failed() {

    return of(ResultCode.FAILED);
  }

  public static <T> ViewResult<T> failed(String message) {

    return of(ResultCode.FAILED.getCode(), message);
  }

  public static <T> ViewResult<T> failed(String message, T data) {
    return of(ResultCode.FAILED.getCode(), message, data);
  }

  public static <T> ViewResult<T> validateFailed() {

    return of(ResultCode.VALIDATE_FAILED);
  }

  public static <T> ViewResult<T> validateFailed(String message) {

    return of(ResultCode.VALIDATE_FAILED.getCode(), message);
  }

  public static <T> ViewResult<T> validateFailed(String message, T data) {
    return of(ResultCode.VALIDATE_FAILED.getCode(), message, data);
  }

  public static <T> ViewResult<T> unauthorized() {

    return of(ResultCode.UNAUTHORIZED);
  }

  public static <T> ViewResult<T> unauthorized(String message) {

    return of(ResultCode.UNAUTHORIZED.getCode(), message);
  }

  public static <T> ViewResult<T> forbidden() {

    return of(ResultCode.FORBIDDEN);
  }

  public static <T> ViewResult<T> forbidden(String message) {

    return of(ResultCode.FORBIDDEN.getCode(), message);
  }

  public static <T> ViewResult<T> retryWith() {

    return of(ResultCode.RETRY_WITH);
  }

  public static <T> ViewResult<T> retryWith(String message) {

    return of(ResultCode.RETRY_WITH.getCode(), message);
  }

  /**
   * Sets the data and retypes this result to it.
   */
  @SuppressWarnings("unchecked")
  public <R> ViewResult<R> data(R data) {
    // No copy is made: the returned object is this one, so a reference kept under the old type now
    // holds the new data.
    ViewResult<R> viewResult = (ViewResult<R>) this;
    viewResult.data = data;
    return viewResult;
  }

  /**
   * Same code, message and throwable, without data.
   */
  public <R> ViewResult<R> map() {
    return map(d -> null);
  }

  /**
   * Same code, message and throwable, with the data mapped by the function.
   */
  public <R> ViewResult<R> map(Function<T, R> mapper) {
    // The mapper is applied even when data is null, so it must accept null; the new result shares
    // the same throwable object.
    ViewResult<R> viewResult = of(this.code, this.message, mapper.apply(this.data));
    viewResult.setThrowable(this.throwable);
    return viewResult;
  }

  public void setData(final T data) {
    this.data = data;
  }

  public T getData() {
    return this.data;
  }
}
