package com.calnelor.delivery.cloud.common.util;

import com.calnelor.delivery.cloud.common.constant.GlobalConst;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Request header helpers.
 */
public class WebUtils {

    /**
     * The original gateway URI forwarded in GW_ORIGIN_URI.
     */
    public static Optional<String> getGwOriginUri(HttpServletRequest request) {
        return StringUtils.ifNotBlank(request.getHeader(GlobalConst.GW_ORIGIN_URI));
    }

    /**
     * A header of the request the current thread serves.
     */
    public static Optional<String> getHttpHeader(String name) {
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .filter(ServletRequestAttributes.class::isInstance)
                .map(attributes -> ((ServletRequestAttributes) attributes).getRequest().getHeader(name))
                .flatMap(StringUtils::ifNotBlank);
    }

    /**
     * The first value of an X-Forwarded-* header ("https, http" gives "https").
     */
    public static Optional<String> parseXForwarded(String value) {
        return StringUtils.ifNotBlank(value).map(v -> v.split(",")[0].trim()).flatMap(StringUtils::ifNotBlank);
    }
}
