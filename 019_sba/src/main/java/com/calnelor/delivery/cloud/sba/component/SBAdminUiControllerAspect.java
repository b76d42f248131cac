/*
 * Intercepts each getBaseUrl call on beans whose names end in Controller, so the admin UI's base
 * URL can come from a gateway. When the current servlet request carries a GW_ADDRESS header that
 * passes the isNotBlank check, the aspect returns that header plus the admin context path and a
 * trailing slash without running the original method. Otherwise it proceeds unchanged.
 */
package com.calnelor.delivery.cloud.sba.component;

import com.calnelor.delivery.cloud.common.util.StringUtils;

import de.codecentric.boot.admin.server.config.AdminServerProperties;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class SBAdminUiControllerAspect {

    private static final Logger log = LoggerFactory.getLogger(SBAdminUiControllerAspect.class);

    @Autowired
    private AdminServerProperties adminServer;

    /**
     * Uses the gateway address header, when present, as the base URL of the admin UI.
     */
    @Around("bean(*Controller) && execution(* getBaseUrl(..))")
    public Object doAroundBaseUrl(ProceedingJoinPoint joinPoint) throws Throwable {
        // Spring throws IllegalStateException here when no request is bound to the current thread.
        RequestAttributes requestAttributes = RequestContextHolder.currentRequestAttributes();
        // Only servlet-backed attributes expose the HTTP request. Any other kind falls through to
        // the original method.
        if (requestAttributes instanceof ServletRequestAttributes) {
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) requestAttributes;
            HttpServletRequest request = servletRequestAttributes.getRequest();
            String gwAddress = request.getHeader("GW_ADDRESS");
            if (StringUtils.isNotBlank(gwAddress)) {
                return gwAddress + adminServer.getContextPath() + "/";
            }
        }
        return joinPoint.proceed();
    }
}
