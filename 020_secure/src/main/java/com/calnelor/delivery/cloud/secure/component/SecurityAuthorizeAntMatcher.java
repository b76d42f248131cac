/*
 * Tells whether a request path matches any configured ignoring or permit-all Ant pattern, so
 * callers can exempt it from authorization.
 */
package com.calnelor.delivery.cloud.secure.component;

import com.calnelor.delivery.cloud.secure.properties.SecurityAuthorizeProperties;

import java.util.Arrays;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

@Component
public class SecurityAuthorizeAntMatcher {

    private static final Logger log = LoggerFactory.getLogger(SecurityAuthorizeAntMatcher.class);

    @Autowired
    private SecurityAuthorizeProperties securityAuthorizeProperties;

    /**
     * Each thread gets its own AntPathMatcher, created on first use.
     */
    private final ThreadLocal<PathMatcher> PATH_MATCHER = ThreadLocal.withInitial(AntPathMatcher::new);

    public boolean match(String path) {
        return Stream.concat(
                Arrays.stream(securityAuthorizeProperties.getIgnoringAntPatterns()),
                Arrays.stream(securityAuthorizeProperties.getPermitAllAntPatterns())
        ).anyMatch(pattern -> PATH_MATCHER.get().match(pattern, path));
    }
}
