/*
 * Binds the ant-matcher settings into two maps of named pattern lists, and turns either map into
 * one flat pattern array when asked.
 */
package com.calnelor.delivery.cloud.security.properties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.secure.ant-matcher")
public class AntMatcherProperties {

    @Setter
    @Getter
    private Map<String, List<String>> ignoring = new HashMap<>();

    @Setter
    @Getter
    private Map<String, List<String>> permitAll = new HashMap<>();

    public String[] getPermitAllAntMatcher() {

        return toAntMatcher(permitAll);
    }

    public String[] getIgnoringAntMatcher() {

        return toAntMatcher(ignoring);
    }

    /**
     * Merges every group's list into one array, dropping repeated patterns and the group keys;
     * {a=[/x,/y], b=[/y]} yields /x and /y once each, in HashMap iteration order, and an empty map
     * yields an empty array.
     */
    private String[] toAntMatcher(Map<String, List<String>> antMatcher) {

        return antMatcher.values().stream()
                .flatMap(List::stream)
                .distinct()
                .toArray(String[]::new);
    }
}
