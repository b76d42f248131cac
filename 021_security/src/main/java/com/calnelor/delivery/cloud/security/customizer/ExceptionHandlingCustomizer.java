/*
 * Replaces Spring Security's responses for unauthenticated and forbidden requests with a JSON
 * ViewResult body. The entry point uses ViewResult.unauthorized() and the access-denied handler
 * uses ViewResult.forbidden(). Both go through output, which puts the exception's message into the
 * result's data.
 */
package com.calnelor.delivery.cloud.security.customizer;

import cn.hutool.json.JSONUtil;

import com.calnelor.delivery.cloud.common.api.ViewResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.ExceptionHandlingConfigurer;

/**
 * http security 配置 exception handling
 */
public class ExceptionHandlingCustomizer implements Customizer<HttpSecurity> {

    @Override
    @SneakyThrows
    public void customize(HttpSecurity httpSecurity) {
        httpSecurity.exceptionHandling(this::customize);
    }

    protected void customize(ExceptionHandlingConfigurer<HttpSecurity> configurer) {
        // The entry point runs when a request reaches a protected path without authentication; the
        // access-denied handler runs when an authenticated user lacks the authority.
        configurer
                .authenticationEntryPoint((request, response, ae) ->
                        output(request, response, ae, ViewResult.unauthorized()))
                .accessDeniedHandler((request, response, ade) ->
                        output(request, response, ade, ViewResult.forbidden()));
    }

    /**
     * Writes the whole result as JSON to the response writer; the status code is left as it is.
     */
    protected void output(HttpServletRequest request, HttpServletResponse response,
                          Exception ex, ViewResult<String> viewResult) throws IOException {
        // The encoding must be set before getWriter is first called, or the writer ignores it.
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType("application/json");
        // The exception's localized message goes into the data field; it may be null if the
        // exception has no message.
        viewResult.setData(ex.getLocalizedMessage());
        response.getWriter().println(JSONUtil.toJsonStr(viewResult));
        response.getWriter().flush();
    }
}
