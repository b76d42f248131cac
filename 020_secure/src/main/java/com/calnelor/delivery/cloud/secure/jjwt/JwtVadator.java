package com.calnelor.delivery.cloud.secure.jjwt;

import com.calnelor.delivery.cloud.secure.JWT;

import io.jsonwebtoken.Claims;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * jwt token的校验者
 */
@Component
public class JwtVadator {

    /**
     * True when the token carries an expiry date that has passed.
     */
    public boolean isTokenExpired(final Claims claims) {
        final Date expiration = claims.getExpiration();
        return expiration != null && expiration.before(new Date());
    }

    /**
     * True when the token was created (or last refreshed) less than the given seconds ago. The
     * "created" claim is read first, then the issue time.
     */
    public boolean tokenRefreshJustBefore(final Claims claims, final int seconds) {
        Date created = claims.get(JWT.CLAIM_KEY_CREATED, Date.class);
        if (created == null) {
            created = claims.getIssuedAt();
        }
        return created != null && new Date().before(new Date(created.getTime() + seconds * 1000L));
    }
}
