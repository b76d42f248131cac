/*
 * Sets up CORS for one path pattern from `delivery.cloud.webmvc.cors.allowed` properties and adds
 * the rate-limiting interceptor to Spring MVC when that bean exists. The defaults allow any origin
 * and header, five HTTP methods and a one-hour preflight cache. The getters and setters are the
 * binding surface for those properties.
 */
package com.calnelor.delivery.cloud.monomer.configuration;

import com.calnelor.delivery.cloud.monomer.limiter.SmoothBurstyLimiterInterceptor;

import java.util.Arrays;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * <pre>
 * Description: 负责解决跨域配置问题, 并加入限流拦截器
 * </pre>
 */
@Configuration
@ConfigurationProperties(prefix = "delivery.cloud.webmvc.cors.allowed")
public class MonomerWebMvcConfig implements WebMvcConfigurer {

    /**
     * Path pattern 的跨域匹配表达式
     */
    private String pathPattern = "/**";

    /**
     * 允许跨域访问我们资源的来源
     */
    private String[] origins = {"*"};

    /**
     * 允许使用的请求头字段
     */
    private String[] headers = {"*"};

    /**
     * 支持HTTP请求
     */
    private String[] methods = {"POST", "GET", "PUT", "OPTIONS", "DELETE"};

    /**
     * 准备响应前的缓存持续的最大时间（秒为单位）
     */
    private long maxAge = 3600;

    /**
     * 限流拦截器, absent only when delivery.cloud.monomer.rate-limiter.enabled is set to other than true
     */
    @Autowired
    private ObjectProvider<SmoothBurstyLimiterInterceptor> limiterInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // `ifAvailable` registers the interceptor only when a SmoothBurstyLimiterInterceptor bean
        // exists, and otherwise adds nothing.
        limiterInterceptor.ifAvailable(registry::addInterceptor);
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Credentials are allowed only when origins is non-null and no entry is `*`. With the
        // default `{"*"}` this gives false, and with origins set to two explicit hosts it gives
        // true.
        boolean allowCredentials = origins != null && !Arrays.asList(origins).contains("*");
        registry.addMapping(this.pathPattern)
                .allowedOrigins(origins)
                .allowedHeaders(headers)
                .allowedMethods(methods)
                .allowCredentials(allowCredentials).maxAge(maxAge);
    }

    /**
     * This setter and the ones below let property binding replace the defaults.
     */
    public void setPathPattern(final String pathPattern) {
        this.pathPattern = pathPattern;
    }

    public void setOrigins(final String[] origins) {
        this.origins = origins;
    }

    public void setHeaders(final String[] headers) {
        this.headers = headers;
    }

    public void setMethods(final String[] methods) {
        this.methods = methods;
    }

    public void setMaxAge(final long maxAge) {
        this.maxAge = maxAge;
    }

    public String getPathPattern() {
        return pathPattern;
    }

    public String[] getOrigins() {
        return origins;
    }

    public String[] getHeaders() {
        return headers;
    }

    public String[] getMethods() {
        return methods;
    }

    public long getMaxAge() {
        return maxAge;
    }
}
