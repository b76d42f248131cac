/*
 * Throttles Spring MVC requests with Guava RateLimiters, one limiter per URL pattern condition.
 * When the RequestMappingHandlerMapping bean finishes initializing, this bean post-processor gives
 * every handler mapping a limiter at the default rate. It then adds or replaces limiters for the
 * patterns set in `urlPatternMap`. `preHandle` reads the resulting shared map on every request and
 * needs a permit from each limiter whose patterns match the path. `permitsPerSecond` and
 * `urlPatternMap` are read only at the moment the mapping bean is processed.
 */
package com.calnelor.delivery.cloud.monomer.limiter;

import cn.hutool.core.collection.CollectionUtil;

import com.google.common.base.Joiner;
import com.google.common.util.concurrent.RateLimiter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.util.UrlPathHelper;

/**
 * <pre>
 * Description: 平滑突发限流器
 *     平滑突发限流器（SmoothBursty）和平滑预热限流器（SmoothWarmingUp）是RateLimiter的两种实现，可以通过静态方法创建：
 *     RateLimiter.create(double permitsPerSecond)
 *     RateLimiter.create(double permitsPerSecond, long warmupPeriod, TimeUnit unit)
 *     该方法会创建SmoothWarmingUp平滑预热限流器
 *     以SmoothBursty为例，permitsPerSecond设置为1.2时，即每隔1/1.2≈833.3毫秒生成一个许可。
 *
 *     它同时实现了BeanPostProcessor接口，在RequestMappingHandlerMapping初始化后为每个请求映射创建RateLimiter
 *     如果需要启用或停用这个拦截器就是用delivery.cloud.monomer.rate-limiter.enabled
 *
 *     如果${urlPatternMap}没有配置，则默认使用${permitsPerSecond}的默认值限流
 *     如果${urlPatternMap}进行了配置，则配置url匹配表达式，配置每秒最大允许请求数
 *     默认情况下使用${permitsPerSecond}的默认值，如果配置了规则则使用配置的值
 *
 *     注意：申请包含多个令牌的接口方法同样被视为一个请求，所以我们设置1.2 只能保证服务每秒处理1.2个批量或单个请求
 * </pre>
 */
@Component
@ConfigurationProperties("delivery.cloud.monomer.rate-limiter")
@ConditionalOnProperty(prefix = "delivery.cloud.monomer.rate-limiter", name = "enabled", havingValue = "true", matchIfMissing = true)
public class SmoothBurstyLimiterInterceptor extends HandlerInterceptorAdapter implements BeanPostProcessor {

    private static final Logger log = LoggerFactory.getLogger(SmoothBurstyLimiterInterceptor.class);

    /**
     * 默认每秒的处理请求数
     */
    private Integer permitsPerSecond = 100;

    /**
     * URL PATTERN与每秒处理的请求量的权重
     * 请求量的处理要考虑请求的复杂度（是否存在批量操作），为了权重明确直接使用Integer
     */
    private Map<String, Integer> urlPatternMap;

    /**
     * URL的http路径获取助手
     */
    private UrlPathHelper urlPathHelper = new UrlPathHelper();

    /**
     * 以Controller原生的RequestCondition作为key，把每个url的匹配都保存为一个独立的RateLimiter
     */
    private Map<PatternsRequestCondition, RateLimiter> urlRateMap;


    // -  每有一个请求过来，都要遍历所有的RateLimiter进行判断  -  //
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Before any RequestMappingHandlerMapping has been processed the map is empty, so every
        // request passes unthrottled.
        if (urlRateMap == null || urlRateMap.isEmpty()) {
            return true;
        }
        // The lookup path is the request path within the application, and it is matched against
        // each condition's patterns.
        String lookupPath = urlPathHelper.getLookupPathForRequest(request);
        for (PatternsRequestCondition patternsRequestCondition : urlRateMap.keySet()) {
            // An empty result means this condition's patterns do not match the path, so its
            // limiter is skipped.
            List<String> matchingPatterns = patternsRequestCondition.getMatchingPatterns(lookupPath);
            if (CollectionUtil.isEmpty(matchingPatterns)) {
                continue;
            }
            log.trace("请求{}执行tryAcquire({})", lookupPath, Joiner.on(",").join(patternsRequestCondition.getPatterns()));
            // `tryAcquire` without a timeout returns at once and never waits for a permit.
            if (urlRateMap.get(patternsRequestCondition).tryAcquire()) {
                log.trace("请求{}匹配到限流器令牌", lookupPath);
                // A granted permit moves on to the remaining conditions rather than returning, so
                // the other matching limiters are still charged.
                continue;
            }
            log.trace("请求{}超过限流器速率", lookupPath);
            // Permits already taken from earlier matching limiters are not given back. A rejected
            // request gets status 429 with an empty body, and returning false keeps the handler
            // from running.
            response.setStatus(HttpStatus.TOO_MANY_REQUESTS.value());
            return false;
        }
        // Reached when no limiter matched or every matching limiter granted a permit.
        return true;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Beans pass through unchanged before initialization.
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Only RequestMappingHandlerMapping and its subclasses trigger setup, and every other bean
        // is returned untouched.
        if (RequestMappingHandlerMapping.class.isAssignableFrom(bean.getClass())) {
            // Created lazily and concurrent, because request threads read it in `preHandle` while
            // it is being filled.
            if (urlRateMap == null) {
                urlRateMap = new ConcurrentHashMap<>();
            }
            log.info("we get all the controllers's methods and assign it to urlRateMap");
            RequestMappingHandlerMapping requestMappingHandlerMapping = (RequestMappingHandlerMapping) bean;
            Map<RequestMappingInfo, HandlerMethod> handlerMethods = requestMappingHandlerMapping.getHandlerMethods();
            for (RequestMappingInfo rmi : handlerMethods.keySet()) {
                // Keys compare by their pattern set, so two mappings with the same patterns but
                // different HTTP methods share a single key, and the later put leaves them sharing
                // one limiter.
                urlRateMap.put(rmi.getPatternsCondition(), RateLimiter.create(permitsPerSecond));
            }
            // Configured patterns are applied after the defaults, so they take precedence.
            if (urlPatternMap != null) {
                urlPatternMap.forEach((urlPattern, permitsPerSecond) -> {
                    RateLimiter limiter = urlRateMap.put(new PatternsRequestCondition(urlPattern), RateLimiter.create(permitsPerSecond));
                });
            }
        }
        // The mapping bean itself is returned unchanged, and only this interceptor's state is
        // modified.
        return bean;
    }

    // ------------------------- Configuration Properties Setting ------------------------- //

    public void setPermitsPerSecond(final Integer permitsPerSecond) {
        // Sets the rate that each handler mapping's default limiter is created with.
        this.permitsPerSecond = permitsPerSecond;
    }

    public void setUrlPatternMap(final Map<String, Integer> urlPatternMap) {
        // Keys are URL patterns and values are permits per second for that pattern.
        this.urlPatternMap = urlPatternMap;
    }
}
