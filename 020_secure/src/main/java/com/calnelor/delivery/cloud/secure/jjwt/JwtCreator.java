/*
 * Builds signed RS256 JWT access tokens from an OAuth2Principal and re-signs existing claim sets
 * when a refresh is due. newOAuth2Token copies principal fields into claims and passes a builder
 * to signCompact. signCompact stamps id, issuer, issue time and expiry, signs with the injected
 * private key and wraps the compact string in an OAuth2Token. refreshHeadToken checks a parsed
 * token with JwtVadator before it reuses the same signing path. Signing needs a KeyPair bean in
 * the context, because keyPair is read directly in signCompact.
 */
package com.calnelor.delivery.cloud.secure.jjwt;

import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.secure.AuthCenterProperties;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2AdditionalInfo;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Token;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.DefaultClaims;

import java.security.KeyPair;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * jwt token的创建者
 */
@Component
public class JwtCreator {

    private static final Logger log = LoggerFactory.getLogger(JwtCreator.class);

    @Autowired(required = false)
    private KeyPair keyPair;

    @Autowired
    private JwtVadator jwtVadator;

    @Autowired
    private AuthCenterProperties authCenterProperties;

    /**
     * 过期时间，秒，默认1天
     */
    private Date generateExpirationDate() {
        // The configured value is in seconds.
        long expiration = authCenterProperties.getExpiration();
        // Zero or negative means unset, and the fallback is 24 * 60 * 60 = 86400 seconds.
        if (expiration <= 0) {
            expiration = 24L * 60 * 60;
        }
        // Seconds are scaled to milliseconds, so 3600 gives a date 3,600,000 ms after now.
        return new Date(System.currentTimeMillis() + expiration * 1000);
    }

    /**
     * OAuth2Jwt reads the additionalInfo, authorities, user_name, scope and client_id claims back
     * under these exact keys, so renaming a key here breaks parsing.
     */
    public OAuth2Token newOAuth2Token(OAuth2Principal principal, OAuth2AdditionalInfo additionalInfo) {
        // The subject and user_name both carry the username.
        final DefaultClaims defaultClaims = new DefaultClaims();
        defaultClaims.setSubject(principal.getUsername());
        defaultClaims.put("additionalInfo", additionalInfo);
        defaultClaims.put("authorities", principal.getPerms());
        defaultClaims.put("user_name", principal.getUsername());
        defaultClaims.put("scope", principal.getScope());
        defaultClaims.put("client_id", principal.getClientId());
        // The typ header is set here; id, issuer, dates and signature are added in signCompact.
        final OAuth2Token oAuth2Token = signCompact(Jwts.builder().setHeaderParam("typ", "JWT").setClaims(defaultClaims));
        // additionalInfo is also put on the returned object, so callers can read it without
        // decoding the token.
        oAuth2Token.setAdditionalInfo(additionalInfo);
        return oAuth2Token;
    }

    private OAuth2Token signCompact(final JwtBuilder jwtBuilder) {
        final Date expirationDate = generateExpirationDate();
        final OAuth2Token oAuth2Token = new OAuth2Token();
        // expires_in holds the expiry date as formatted by DateUtils, not a count of seconds.
        oAuth2Token.setExpires_in(DateUtils.format(expirationDate));
        // The jti generated here is reused as the JWT id below, so the wrapper and the token share
        // one id.
        oAuth2Token.setJti(UUIDUtils.uuid36());
        // No refresh token is issued.
        oAuth2Token.setRefresh_token(null);
        oAuth2Token.setToken_type("Bearer");
        final String accessToken = jwtBuilder.setId(oAuth2Token.getJti())
            .setIssuer("calnelor.com")
            .setIssuedAt(DateUtils.toDate(LocalDateTime.now()))
            .setExpiration(expirationDate)
            .signWith(SignatureAlgorithm.RS256, keyPair.getPrivate())
            .compact();
        // The wrapper is filled in only after compact() succeeds.
        oAuth2Token.setAccess_token(accessToken);
        return oAuth2Token;
    }

    /**
     * Takes an already verified token and returns a newly signed access token string, or empty
     * when JwtVadator says a refresh is not yet due.
     */
    public Optional<String> refreshHeadToken(final Jws<Claims> claimsJws) {
        Claims claimsJwsBody = claimsJws.getBody();
        //1. 过期检测
        if (jwtVadator.isTokenExpired(claimsJwsBody)) {
            // The exception is built with an empty message.
            throw new ExpiredJwtException(claimsJws.getHeader(), claimsJwsBody, "");
        }

        //2. 是否在可刷新的范围内
        if (jwtVadator.tokenRefreshJustBefore(claimsJwsBody, 30 * 60)) {
            // The window passed to JwtVadator is 30 * 60 = 1800 seconds; when its check holds, no
            // new token is produced.
            return Optional.empty();
        }

        //3. 刷新
        claimsJwsBody.put("created", new Date());
        // Only the token string is returned; the wrapper's jti and expiry text are discarded.
        return Optional.of(signCompact(Jwts.builder().setClaims(claimsJwsBody)).getAccess_token());
    }
}
