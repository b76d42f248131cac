/*
 * Concrete ICode with a builder; when no code is given, each constructor and the builder default
 * set -1, matching ICode's default.
 */
package com.calnelor.delivery.cloud.common.api;

import lombok.Builder;
import lombok.Getter;

/**
 * 业务错误码
 */
@Builder
public class ICodeImpl implements ICode {

  @Getter
  @Builder.Default
  private int code = -1;

  @Getter
  private String message;

  public ICodeImpl() {
    this.code = -1;
  }

  public ICodeImpl(String message) {
    this.code = -1;
    this.message = message;
  }

  public ICodeImpl(int code, String message) {
    this.code = code;
    this.message = message;
  }
}
