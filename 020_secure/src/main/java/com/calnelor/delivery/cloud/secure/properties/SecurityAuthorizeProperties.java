/*
 * Binds the ignoring and permit-all pattern maps under delivery.cloud.secure.ant-matcher and
 * flattens each one into a pattern array for the path matcher. The map keys only group the
 * patterns, and their names are dropped.
 */
package com.calnelor.delivery.cloud.secure.properties;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.ant-matcher")
public class SecurityAuthorizeProperties {

    /**
     * Both maps start empty, so an absent section gives an empty array instead of failing.
     */
    private Map<String, List<String>> ignoring = new HashMap<>();

    private Map<String, List<String>> permitAll = new HashMap<>();

    public String[] getPermitAllAntPatterns() {
        return toAntPatterns(permitAll);
    }

    public String[] getIgnoringAntPatterns() {
        return toAntPatterns(ignoring);
    }

    private String[] toAntPatterns(Map<String, List<String>> antPatterns) {
        // Builds a new array on each call by concatenating all lists in HashMap iteration order
        // and keeping the first copy of each pattern; for example, {a:[/x,/y], b:[/y]} gives /x
        // and /y once each.
        return antPatterns.values().stream().flatMap(Collection::stream).distinct().toArray(String[]::new);
    }

    public Map<String, List<String>> getIgnoring() {
        return ignoring;
    }

    public Map<String, List<String>> getPermitAll() {
        return permitAll;
    }

    public void setIgnoring(final Map<String, List<String>> ignoring) {
        this.ignoring = ignoring;
    }

    public void setPermitAll(final Map<String, List<String>> permitAll) {
        this.permitAll = permitAll;
    }
}
