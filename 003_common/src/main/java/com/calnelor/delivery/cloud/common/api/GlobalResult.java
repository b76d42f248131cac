/*
 * Result with a code and message on top of AjaxResult; the no-argument form is SUCCESS with an
 * empty message, and the other constructors take an ICode or a raw code.
 */
package com.calnelor.delivery.cloud.common.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

@SuppressWarnings("unused")
public class GlobalResult extends AjaxResult {

  public GlobalResult() {

    this(ResultCode.SUCCESS.getCode(), "");
  }

  public GlobalResult(ICode iCode) {

    this(iCode.getCode(), iCode.getMessage());
  }

  public GlobalResult(ICode iCode, String message) {

    this(iCode.getCode(), message);
  }

  public GlobalResult(int code, String message) {

    super(code, message);
  }

  /**
   * Kept out of JSON; true only for code 200.
   */
  @JsonIgnore
  public boolean isOk() {

    return this.code == ResultCode.SUCCESS.getCode();
  }
}
