/*
 * Inserts a JwtAuthenticationTokenFilter before UsernamePasswordAuthenticationFilter. The filter
 * is built from the ant-matcher properties, OAuth2Jwt and JwtParser, so it runs on each request
 * before form login processing.
 */
package com.calnelor.delivery.cloud.security.customizer;

import com.calnelor.delivery.cloud.secure.jjwt.JwtParser;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Jwt;
import com.calnelor.delivery.cloud.security.component.JwtAuthenticationTokenFilter;
import com.calnelor.delivery.cloud.security.properties.AntMatcherProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * web api登录前的链接
 */
public class JwtFilterCustomizer implements Customizer<HttpSecurity> {

    @Autowired
    private OAuth2Jwt oAuth2Jwt;

    @Autowired
    private JwtParser jwtParser;

    @Autowired
    protected AntMatcherProperties antMatcherProperties;

    @Override
    public void customize(HttpSecurity httpSecurity) {
        // The filter is not a bean, so a new instance is built here from the injected fields.
        // Those fields must be set before customize runs.
        httpSecurity.addFilterBefore(
                new JwtAuthenticationTokenFilter(antMatcherProperties, oAuth2Jwt, jwtParser),
                UsernamePasswordAuthenticationFilter.class);
    }
}
