/*
 * Code-and-message pair; only getMessage is abstract, so a lambda gets code -1.
 */
package com.calnelor.delivery.cloud.common.api;

@FunctionalInterface
public interface ICode {

  /**
   * 默认不是 200 和 -1 一个错误码
   */
  default int getCode() {
    return -1;
  }

  /**
   * 消息
   */
  String getMessage();
}
