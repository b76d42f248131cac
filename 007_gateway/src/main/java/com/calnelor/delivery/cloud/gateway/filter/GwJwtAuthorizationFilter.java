/*
 * Authenticates each request passing through the gateway by its JWT access token before it is
 * routed on. filter first lets paths that match any configured skip pattern pass untouched.
 * Otherwise getAccessToken looks for the token in the Authorization header, then a
 * bearerAccessToken query parameter, then a cookie of that name, and hands the value to JwtParser.
 * A token that resolves to an OAuth2Principal goes to wrapHeader, which forwards the request with
 * the username, the base address and a Bearer Authorization header added. A missing or
 * unresolvable token throws GwSystemException.
 */
package com.calnelor.delivery.cloud.gateway.filter;

import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gateway.exception.GwSystemException;
import com.calnelor.delivery.cloud.gateway.properties.GwJwtProperties;
import com.calnelor.delivery.cloud.secure.jjwt.JwtParser;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Jwt;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpCookie;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.util.UriComponentsBuilder;

import reactor.core.publisher.Mono;

@Order(100)
@Component
public class GwJwtAuthorizationFilter implements GlobalFilter {

    private static final Logger log = LoggerFactory.getLogger(GwJwtAuthorizationFilter.class);

    @Autowired
    private OAuth2Jwt oAuth2Jwt;

    @Autowired
    private JwtParser jwtParser;

    @Autowired
    private GwJwtProperties gatewayProperties;

    @Override
    public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {

        String currentUrl = exchange.getRequest().getURI().getPath();
        // Skipped paths bypass token checks entirely, so no identity headers are added for them.
        if (shouldSkip(currentUrl)) {
            return chain.filter(exchange);
        }

        Optional<String> accessTokenOptional = getAccessToken(exchange);
        if (accessTokenOptional.isPresent()) {
            String accessToken = accessTokenOptional.get();
            // An unresolvable token reuses the empty-header code, so an invalid token and a
            // missing one produce the same result.
            OAuth2Principal principal = oAuth2Jwt
                    .getPrincipal(accessToken)
                    .orElseThrow(() -> new GwSystemException(ResultCode.AUTHORIZATION_HEADER_IS_EMPTY));
            ServerWebExchange webExchange = wrapHeader(exchange, principal, accessToken);
            return chain.filter(webExchange);
        }

        // Thrown synchronously from filter rather than returned as an error Mono.
        throw new GwSystemException(ResultCode.AUTHORIZATION_HEADER_IS_EMPTY);
    }

    // 依次从请求头、查询参数、Cookie中获取访问令牌
    private Optional<String> getAccessToken(ServerWebExchange exchange) {
        // Query and cookie are read only when the header is blank; a present but malformed header
        // is not replaced by them.
        String authorization = exchange.getRequest().getHeaders().getFirst(HttpHeaders.AUTHORIZATION);
        if (StringUtils.isBlank(authorization)) {
            authorization = exchange.getRequest().getQueryParams().getFirst("bearerAccessToken");
            if (StringUtils.isBlank(authorization)) {
                HttpCookie cookieValue = exchange.getRequest().getCookies().getFirst("bearerAccessToken");
                authorization = cookieValue == null ? null : cookieValue.getValue();
            }
        }

        // The raw value, possibly null, goes to JwtParser, whose Optional decides whether a token
        // exists.
        return jwtParser.getAccessToken(authorization);
    }


    private ServerWebExchange wrapHeader(
            final ServerWebExchange serverWebExchange,
            final OAuth2Principal principal,
            final String accessToken
    ) {
        ServerHttpRequest request = serverWebExchange.getRequest();
        UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromHttpRequest(request).replacePath("").replaceQuery("");
        ServerHttpRequest.Builder builder = request.mutate()
                .header("GW_JWT_UN", principal.getUsername())
                .header("GW_ADDRESS", uriComponentsBuilder.toUriString());

        String authHead = request.getHeaders().getFirst(HttpHeaders.AUTHORIZATION);
        // When the token came from the query or cookie, this adds a Bearer header so downstream
        // services still receive it; startsWithIgnoreCase returns false for a null header.
        if (!org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(authHead, "Bearer")) {
            builder = builder.header(HttpHeaders.AUTHORIZATION, "Bearer " + accessToken);
        }

        // Exchanges are immutable, so a new one is built around the mutated request.
        return serverWebExchange.mutate().request(
                builder.build()
        ).build();
    }

    private boolean shouldSkip(String currentUrl) {
        // A new matcher is built on each call; an empty skip list means every path needs a token.
        AntPathMatcher matcher = new AntPathMatcher();
        for (String skipPath : gatewayProperties.getShouldSkipUrls()) {
            if (matcher.match(skipPath, currentUrl)) {
                return true;
            }
        }
        return false;
    }
}
