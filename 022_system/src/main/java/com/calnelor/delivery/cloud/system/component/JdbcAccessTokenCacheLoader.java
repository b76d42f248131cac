/*
 * Supplies access tokens for client credentials read from the OAuth client table. It is active
 * only when the Spring Cloud LoadBalanced class is absent. The constructor registers getToken as
 * the loader on the AccessTokenCacheLoader singleton. The injected fields are read only when that
 * loader is later invoked, not during construction. A token is issued only when the client exists
 * and its secret matches the stored encoded secret.
 */
package com.calnelor.delivery.cloud.system.component;

import com.calnelor.delivery.cloud.secure.AccessTokenProvider;
import com.calnelor.delivery.cloud.secure.component.AccessTokenCacheLoader;
import com.calnelor.delivery.cloud.secure.jjwt.JwtCreator;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2AdditionalInfo;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;
import com.calnelor.delivery.cloud.system.service.IOauthClientDetailsService;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@ConditionalOnMissingClass("org.springframework.cloud.client.loadbalancer.LoadBalanced")
public class JdbcAccessTokenCacheLoader implements AccessTokenProvider {

    private static final Logger log = LoggerFactory.getLogger(JdbcAccessTokenCacheLoader.class);

    @Autowired
    protected JwtCreator jwtCreator;

    @Autowired
    protected PasswordEncoder passwordEncoder;

    @Autowired
    private IOauthClientDetailsService iOauthClientDetailsService;

    public JdbcAccessTokenCacheLoader() {
        // Registration happens while the object is still being built. The method reference keeps
        // this instance, so a call made before injection completes would find null services.
        AccessTokenCacheLoader.getInstance().build(this::getToken);
    }

    /**
     * 根据 clientId:clientSecret 校验客户端并生成 access token
     */
    private String getToken(String token) {

        // The input splits at the first colon, so "app:s3:x" gives client "app" and secret "s3:x".
        // Input with no colon makes indexOf return -1, and substring then throws.
        int delim = token.indexOf(":");

        String clientId = token.substring(0, delim);
        String clientSecret = token.substring(delim + 1);

        List<OauthClientDetails> clientDetails = iOauthClientDetailsService.lambdaQuery().eq(OauthClientDetails::getClientId, clientId).list();
        if (clientDetails.isEmpty()) {
            log.warn("OauthClientDetails[{}] not found.", clientId);
            return null;
        }
        // When several rows share the client id, only the first one returned is used.
        OauthClientDetails details = clientDetails.get(0);

        if (passwordEncoder.matches(clientSecret, details.getClientSecret())) {
            // Scope and authorities are comma-separated columns. Spring's splitter yields an empty
            // array for null, so a client without them gets empty lists.
            List<String> scope = Arrays.asList(StringUtils.commaDelimitedListToStringArray(details.getScope()));
            List<String> perms = Arrays.asList(StringUtils.commaDelimitedListToStringArray(details.getAuthorities()));

            OAuth2Principal oAuth2Principal = OAuth2Principal
                    .builder()
                    .clientId(clientId)
                    .perms(perms)
                    .scope(scope)
                    .build();

            OAuth2Token oAuth2Token = jwtCreator.newOAuth2Token(oAuth2Principal, new OAuth2AdditionalInfo());
            return oAuth2Token.getAccess_token();
        }

        // A secret mismatch returns null, the same as an unknown client, but only the unknown
        // client is logged.
        return null;
    }

}
