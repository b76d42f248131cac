package com.calnelor.delivery.cloud.common.api;

/**
 * 结果类枚举
 */
@SuppressWarnings("ALL")
public enum ResultCode implements ICode {


  // 请求成功
  SUCCESS(200, "操作成功"),

  // 请求失败
  FAILED(500, "操作失败"),


  /* HTTP状态码有这些常用： 200，301，302，400，401，403，404，500。 */

  // 未登录或登录超时
  UNAUTHORIZED(401, "暂未登录或登录超时"),

  // 权限不足
  FORBIDDEN(403, "禁止访问(没有访问权限)"),

  // 没有数据
  NOT_FOUND(404, "找不到数据"),

  // 请求超时
  REQUEST_TIMEOUT(408, "请求超时"),

  // 触发流控
  TOO_MANY_REQUESTS(429, "触发流控(过多请求)"),

  // 重试
  RETRY_WITH(449, "重试"),

  // 错误网关
  BAD_GATEWAY(502, "错误网关"),

  // 服务不可用
  SERVICE_UNAVAILABLE(503, "服务不可用"),

  // 网关超时
  GATEWAY_TIMEOUT(504, "网关超时"),

  // 网络超时
  NETWORK_TIMEOUT(598, "网络超时"),


  /* 这是一些公用的方法 0X1 **/

  // 实现
  METHOD_NOT_IMPLEMENT(6011, "方法没有实现"),

  // 服务降级
  BACKGROUD_DEGRADE_ERROR(6021, "后端服务触发降级"),

  // 表达式执行异常
  SPEL_EVAL_ERROR(6022, "表达式执行异常"),


  /* 这是一些 token 的方法 0X2 **/

  // 空
  AUTHORIZATION_HEADER_IS_EMPTY(6031, "访问令牌为空"),

  // 不合法
  AUTHORIZATION_HEADER_TYPE_ERR(6032, "令牌类型错误"),


  // 获取公钥异常
  GET_TOKEN_KEY_ERROR(6041, "获取远程公钥异常"),

  // 生成公钥异常
  GEN_PUBLIC_KEY_ERROR(6042, "生成公钥异常"),

  // 生成公钥为空
  GEN_PUBLIC_KEY_IS_EMPTY(6043, "生成公钥为空"),


  // 过期
  JWT_TOKEN_EXPIRED(6051, "令牌已失效"),

  // 不支持
  JWT_TOKEN_UNSUPPORTED(6052, "令牌不支持"),

  // 格式错误
  JWT_TOKEN_MALFORMED(6053, "令牌格式错误"),

  // 签名错误
  JWT_TOKEN_SIGNATURE(6054, "令牌签名错误"),

  // 无效参数
  JWT_TOKEN_ILLEGAL_ARGUMENT(6055, "令牌无效参数"),

  // 空
  JWT_TOKEN_IS_EMPTY(6056, "令牌为空"),


  // 参数校验失败
  VALIDATE_FAILED(9011, "参数检验失败"),

  // 数据不存在
  VALIDATE_NOT_EXISTS(9012, "数据不存在"),

  // 参数校验失败
  VALIDATE_REQUIRED(9013, "参数不能是空"),

  // 已存在或重复
  VALIDATE_ALREADY_EXIST(9014, "数据已存在"),

  // 被使用
  VALIDATE_USED(9015, "数据已使用");


  /**
   * 状态编码
   */
  private int code;

  /**
   * 消息
   */
  private String message;

  /**
   * Codes below 600 follow HTTP statuses, 6xxx cover shared and token errors, and 9xxx cover
   * validation. The numbers are sent to clients, so changing one changes the API.
   */
  ResultCode(int code, String message) {
    this.code = code;
    this.message = message;
  }

  /**
   * GlobalResult.isOk compares against SUCCESS's 200, so every other constant is treated as a
   * failure.
   */
  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }
}
