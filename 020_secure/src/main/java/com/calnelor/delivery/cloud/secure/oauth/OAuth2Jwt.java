package com.calnelor.delivery.cloud.secure.oauth;

import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.secure.component.RolePermsCache;
import com.calnelor.delivery.cloud.secure.jjwt.JwtParser;
import com.calnelor.delivery.cloud.secure.jjwt.JwtVadator;

import io.jsonwebtoken.Claims;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Turns an access token into an OAuth2Principal: JwtParser verifies and parses the token, then the
 * claims are mapped onto builder fields, with permissions passed through RolePermsCache. Expired
 * claims yield an empty Optional instead of a principal. Claim keys read here have to match those
 * written by JwtCreator.newOAuth2Token.
 */
@Component
public class OAuth2Jwt {

    private static final Logger log = LoggerFactory.getLogger(OAuth2Jwt.class);

    @Autowired
    private JwtVadator jwtVadator;

    @Autowired
    private JwtParser jwtParser;

    /**
     * 获取OAuth2验证的认证者
     */
    public Optional<OAuth2Principal> getPrincipal(final String accessToken) {
        return jwtParser.getClaimsJwsBody(accessToken).map(this::getPrincipal);
    }

    /**
     * Returns null for an expired token, and the map in getPrincipal turns that into an empty
     * Optional.
     */
    private OAuth2Principal getPrincipal(final Claims claims) {
        if (jwtVadator.isTokenExpired(claims)) {
            return null;
        }
        //1. userId、roles等其他认证信息
        Collection<String> roles = null;
        // additionalInfo comes back from JSON as a LinkedHashMap and is turned into an
        // OAuth2AdditionalInfo through BeanUtils.
        Map<String, ?> additionalInfoMap = claims.get("additionalInfo", LinkedHashMap.class);
        final OAuth2Principal.OAuth2PrincipalBuilder builder = OAuth2Principal.builder();
        // Without additionalInfo, roles stays null and userId is never set.
        if (additionalInfoMap != null) {
            final OAuth2AdditionalInfo additionalInfo = BeanUtils.mapToBean(additionalInfoMap, OAuth2AdditionalInfo.class);
            builder.roles(roles = additionalInfo.getRoles());
            // NumberUtils.toInt gives 0 for a missing or non-numeric id.
            builder.userId(NumberUtils.toInt(additionalInfo.getUserId()));
        }

        //2. authorities
        Collection<String> authorities = claims.get("authorities", Collection.class);
        log.trace("perms authorities from jwt claims - {}:::{}", roles, authorities);
        // allPerms is true only when the raw authorities claim contains the literal "all", checked
        // before the next step replaces authorities.
        builder.allPerms(authorities != null && authorities.contains("all"));

        //3. perms
        authorities = RolePermsCache.getInstance().process(roles, authorities);
        log.trace("perms authorities from roles - {}", authorities);

        //4. 返回
        return builder
            .username(claims.get("user_name", String.class))
            .perms(authorities)
            .scope(claims.get("scope", List.class))
            .clientId(claims.get("client_id", String.class)).build();
    }
}
