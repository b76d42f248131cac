/*
 * Constant header names, authorization scheme names and claim keys, shared as string literals.
 */
package com.calnelor.delivery.cloud.secure;

/**
 * JWT 令牌常量定义
 *
 */
public interface JWT {

  String BEARER_TYPE = "Bearer";

  String BASIC_TYPE = "Basic";

  String AUTHORIZATION = "Authorization";

  String CLAIM_KEY_CREATED = "created";

  String BEARER_ACCESS_TOKEN = "bearerAccessToken";


}
