/*
 * Authenticates requests from a bearer JWT before they reach later filters. doFilterInternal asks
 * isNeedVerify whether the URI escapes both the ignoring and permit-all Ant pattern lists. If it
 * does not, verifyAccessToken reads the token from the Authorization header, then the
 * bearerAccessToken parameter, then the cookie of that name, and has JwtParser extract it.
 * getAuthentication turns the OAuth2Jwt principal into an authentication that is stored in the
 * SecurityContext. A token taken from the parameter is sent back as an HttpOnly cookie, and an
 * ErrorCodeException thrown here or downstream ends the request with a JSON error body.
 */
package com.calnelor.delivery.cloud.security.component;

import cn.hutool.json.JSONUtil;

import com.calnelor.delivery.cloud.common.exception.ErrorCodeException;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.secure.jjwt.JwtParser;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Jwt;
import com.calnelor.delivery.cloud.security.properties.AntMatcherProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.WebUtils;

@Order(2147483547)
public class JwtAuthenticationTokenFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(JwtAuthenticationTokenFilter.class);

    /**
     * Collaborators are set only through the constructor: antMatcherProperties supplies the
     * pattern lists, jwtParser pulls the token out of the raw value, and oAuth2Jwt maps the token
     * to a principal.
     */
    private OAuth2Jwt oAuth2Jwt;
    private JwtParser jwtParser;
    private AntMatcherProperties antMatcherProperties ;

    public JwtAuthenticationTokenFilter(AntMatcherProperties antMatcherProperties , OAuth2Jwt oAuth2Jwt, JwtParser jwtParser) {
        this.oAuth2Jwt = oAuth2Jwt;
        this.jwtParser = jwtParser;
        this.antMatcherProperties = antMatcherProperties;
    }

    /**
     * The chain runs whether or not an authentication was set, so a missing or unreadable token
     * lets the request continue unauthenticated, and later security checks decide on access.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        try {
            String currentUri = request.getRequestURI();

            if(isNeedVerify(currentUri)){
                verifyAccessToken(request, response);
            }
            chain.doFilter(request, response);
        } catch (ErrorCodeException e) {
            // Reached when verification or any later filter throws ErrorCodeException, because the
            // chain call sits inside the try. The error's view result is written as UTF-8 JSON and
            // flushed, the request goes no further, and no status is set here.
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            response.setContentType("application/json");
            response.getWriter().write(JSONUtil.toJsonStr(e.toViewResult()));
            response.getWriter().flush();
        }
    }

    private boolean isNeedVerify(String currentUri) {
        log.trace("verifying current uri - {}",currentUri);
        String[] ignoringAntMatcher = antMatcherProperties.getIgnoringAntMatcher();
        for(String pattern : ignoringAntMatcher){
            if (new AntPathMatcher().match(pattern, currentUri)) {
                log.debug("Skip verify, matched of request : '{}'; against '{}'", currentUri, pattern);
                return false;
            }
        }
        String[] permitAllAntMatcher = antMatcherProperties.getPermitAllAntMatcher();
        for(String pattern : permitAllAntMatcher){
            if (new AntPathMatcher().match(pattern, currentUri)) {
                log.debug("Skip verify, matched of request : '{}'; against '{}'", currentUri, pattern);
                return false;
            }
        }
        return true;
    }

    private void verifyAccessToken(HttpServletRequest request, HttpServletResponse response) {

        boolean hasParameterAccessToken = false;
        // Lookup order is header, then request parameter, then cookie. A later source is consulted
        // only when the earlier one is blank, so a header always wins over a parameter or cookie.
        String authorization = request.getHeader("Authorization");
        log.trace("from http head authorization get jwt");
        if(StringUtils.isBlank(authorization)){
            authorization = request.getParameter("bearerAccessToken");
            log.trace("from request parameter bearerAccessToken get jwt");
            if(StringUtils.isBlank(authorization)){
                Cookie cookieValue = WebUtils.getCookie(request, "bearerAccessToken");
                // getCookie returns null when the cookie is absent, which leaves authorization
                // null when it reaches JwtParser.
                authorization = cookieValue == null ? null : cookieValue.getValue();
                log.trace("from request cookie bearerAccessToken get jwt");
            }else{
                // Only a non-blank parameter sets this flag; a token from the header or cookie
                // never causes a cookie to be written.
                hasParameterAccessToken = true;
            }
        }
        // If no token is extracted or no principal is resolved, the Optional is empty and the
        // SecurityContext is left untouched.
        jwtParser
                .getAccessToken(authorization)
                .flatMap(jwt -> getAuthentication(request,jwt))
                .ifPresent(SecurityContextHolder.getContext()::setAuthentication);

        // Set whenever the parameter was non-blank, whether or not the token parsed. Later
        // requests then carry the same value as a cookie, which the cookie fallback finds without
        // the parameter being repeated.
        if(hasParameterAccessToken){
            Cookie cookie = new Cookie("bearerAccessToken", authorization);
            cookie.setPath("/");
            cookie.setHttpOnly(true);
            // The Secure flag follows the current request, so a cookie issued over plain HTTP is
            // also sent back over plain HTTP.
            cookie.setSecure(request.isSecure());
            response.addCookie(cookie);
            log.trace("Set cookie from request parameter bearerAccessToken get jwt");
        }
    }


    /**
     * Returns empty when oAuth2Jwt yields no principal; otherwise builds a token from the
     * principal, null credentials and the principal's permissions as authorities.
     */
    private Optional<Authentication> getAuthentication(HttpServletRequest request, String accessToken) {
        // The holder lets the lambda below publish its result, since a plain local variable
        // assigned inside a lambda would have to be effectively final.
        AtomicReference<UsernamePasswordAuthenticationToken> authentication = new AtomicReference<>();
        oAuth2Jwt.getPrincipal(accessToken).ifPresent( principal -> {
            // Null permissions become an empty collection, giving an authenticated user with no
            // authorities; collecting into a Set drops duplicate permission strings.
            Collection<String> authorities = (Collection) Optional.ofNullable(principal.getPerms()).orElse(Collections.emptyList());
            Set<SimpleGrantedAuthority> grantedAuthorities = authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toSet());
            authentication.set(new UsernamePasswordAuthenticationToken(principal, null, grantedAuthorities));
            // The details record the request's remote address and session id as
            // WebAuthenticationDetails.
            authentication.get().setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
        });

        return Optional.ofNullable(authentication.get());
    }


}
