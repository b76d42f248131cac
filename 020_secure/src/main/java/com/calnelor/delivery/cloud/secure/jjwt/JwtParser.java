/*
 * Pulls a token out of an Authorization header value, then verifies and parses it with jjwt, using
 * the injected SigningKeyResolver for the verification key. parseAuthHead runs getAccessToken and
 * then getClaimsJwsBody, which delegates to parseClaimsJws. Each jjwt failure caught there becomes
 * a ValidateException carrying a ResultCode, so callers handle a single exception type.
 * getClaimsJwsBody and getExpiredDate only map over the parsed result.
 */
package com.calnelor.delivery.cloud.secure.jjwt;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.exception.ValidateException;
import com.calnelor.delivery.cloud.secure.AccessTokenProvider;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwt;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.SigningKeyResolver;
import io.jsonwebtoken.UnsupportedJwtException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * jwt token的解析者
 */
@Component
public class JwtParser {
    private static final Logger log = LoggerFactory.getLogger(JwtParser.class);

    @Autowired
    private SigningKeyResolver jwtSigningKeyResolver;

    @Autowired
    private AccessTokenProvider accessTokenProvider;

    /**
     * 获取认证头的jwt_token
     */
    public Optional<String> getAccessToken(final String authHead) {
        // The prefix test ignores case, and one separator character after the scheme is skipped,
        // so "Bearer abc" yields "abc".
        if (StringUtils.startsWithIgnoreCase(authHead, "Bearer")) {
            return Optional.of(StringUtils.substring(authHead, "Bearer".length() + 1));
        } else if (StringUtils.startsWithIgnoreCase(authHead, "Basic")) {
            // For Basic, the decoded credential text goes to AccessTokenProvider, which decides
            // what token, if any, it stands for.
            final String base64auth = StringUtils.substring(authHead, "Basic".length() + 1);
            byte[] base64Token = base64auth.getBytes(StandardCharsets.UTF_8);
            // Invalid Base64 makes the JDK decoder throw IllegalArgumentException, which is not
            // caught here.
            byte[] byteToken = Base64.getDecoder().decode(base64Token);
            return this.accessTokenProvider.getAccessToken(new String(byteToken, StandardCharsets.UTF_8));
        } else {
            // Any other value, null included, is taken as the raw token.
            return Optional.ofNullable(authHead);
        }
    }

    public Optional<Claims> parseAuthHead(final String authHead) {
        // The blank check comes first, so null or whitespace gets its own result code instead of
        // reaching the fallback branch.
        if (StringUtils.isBlank(authHead)) {
            throw new ValidateException(ResultCode.AUTHORIZATION_HEADER_IS_EMPTY);
        }
        // For a non-blank header, an empty result can only come from the Basic path.
        final String accessToken = getAccessToken(authHead)
                .orElseThrow(() -> new ValidateException(ResultCode.AUTHORIZATION_HEADER_TYPE_ERR));
        // Only an abbreviation at most 10 characters wide is logged, not the full token.
        log.trace("access_token:{}", StringUtils.abbreviate(accessToken, 10));
        return getClaimsJwsBody(accessToken);
    }

    public Optional<Jws<Claims>> parseClaimsJws(final String accessToken) {
        if (StringUtils.isBlank(accessToken)) {
            throw new ValidateException(ResultCode.JWT_TOKEN_IS_EMPTY);
        }
        try {
            // parseClaimsJws accepts only signed claims tokens; the resolver supplies the key used
            // to check the signature.
            return Optional.ofNullable(Jwts.parser().setSigningKeyResolver(jwtSigningKeyResolver).parseClaimsJws(accessToken));
        } catch (ExpiredJwtException e) {
            throw new ValidateException(ResultCode.JWT_TOKEN_EXPIRED);
        } catch (UnsupportedJwtException e) {
            throw new ValidateException(ResultCode.JWT_TOKEN_UNSUPPORTED);
        } catch (MalformedJwtException e) {
            throw new ValidateException(ResultCode.JWT_TOKEN_MALFORMED);
        } catch (SignatureException e) {
            throw new ValidateException(ResultCode.JWT_TOKEN_SIGNATURE);
        } catch (IllegalArgumentException e) {
            // jjwt raises IllegalArgumentException for null or empty input among other argument
            // errors.
            throw new ValidateException(ResultCode.JWT_TOKEN_ILLEGAL_ARGUMENT);
        }
    }

    public Optional<Claims> getClaimsJwsBody(final String accessToken) {
        return parseClaimsJws(accessToken).map(Jwt::getBody);
    }

    /**
     * @param accessToken JWT令牌
     * @return 返回到期时间
     */
    public Optional<Date> getExpiredDate(final String accessToken) {
        return getClaimsJwsBody(accessToken).map(Claims::getExpiration);
    }
}
