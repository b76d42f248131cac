/*
 * Translates exceptions raised at the authorization server endpoints into OAuth2 error responses;
 * translate delegates straight to DefaultWebResponseExceptionTranslator, so responses currently
 * match the library default.
 */
package com.calnelor.delivery.cloud.oauth.component;

import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.security.oauth2.provider.error.DefaultWebResponseExceptionTranslator;

public class AuthCenterExceptionTranslator extends DefaultWebResponseExceptionTranslator {

  @Override
  public ResponseEntity<OAuth2Exception> translate(Exception e) throws Exception {
    return super.translate(e);
  }
}
