/*
 * Builds the shared HTTP client stack: an error handler bean, an OkHttp request factory with
 * 30-second timeouts, and a RestTemplate built from both. Exactly one of the two nested
 * configurations applies, chosen by whether Spring Cloud's LoadBalanced annotation is on the
 * classpath. Both variants go through buildRestTemplate, so they share the factory, the error
 * handler and the initializers, and differ only in how interceptors are attached.
 */
package com.calnelor.delivery.cloud.common.configuration;

import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.client.RestClientExtractingResponseErrorHandler;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.cloud.client.loadbalancer.RestTemplateCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.http.client.ClientHttpRequestInitializer;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.web.client.ExtractingResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

@Configuration
public class HttpClientConfiguration {
    /**
     * Registered only when no other ExtractingResponseErrorHandler bean exists, so a service can
     * supply its own way of turning error responses into exceptions.
     */
    @Bean
    @ConditionalOnMissingBean(ExtractingResponseErrorHandler.class)
    public ExtractingResponseErrorHandler extractingResponseErrorHandler() {
        return new RestClientExtractingResponseErrorHandler();
    }

    @Bean
    @ConfigurationProperties(prefix = "delivery.cloud.common.request-factory")
    public OkHttp3ClientHttpRequestFactory clientHttpRequestFactory() {
        OkHttp3ClientHttpRequestFactory clientHttpRequestFactory = new OkHttp3ClientHttpRequestFactory();
        // Each timeout is 30 seconds, which is 30000 milliseconds, cast to int for the setter.
        clientHttpRequestFactory.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
        clientHttpRequestFactory.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
        clientHttpRequestFactory.setWriteTimeout((int) TimeUnit.SECONDS.toMillis(30));
        return clientHttpRequestFactory;
    }

    @Configuration
    @ConditionalOnMissingClass("org.springframework.cloud.client.loadbalancer.LoadBalanced")
    public class RestTemplateConfiguration {
        @Bean
        public RestTemplate restTemplate(RestTemplateBuilder builder, Collection<ClientHttpRequestInterceptor> interceptors, List<ClientHttpRequestInitializer> initializers) {
            // Here interceptors are attached through the builder, while the cloud variant attaches
            // them through a customizer.
            return buildRestTemplate(builder.additionalInterceptors(interceptors), initializers);
        }
    }

    @Configuration
    @ConditionalOnClass(LoadBalanced.class)
    public class RestTemplateCloudConfiguration {
        @Bean
        public RestTemplateCustomizer restTemplateCustomizer(Collection<ClientHttpRequestInterceptor> interceptors) {
            // The load-balancer support applies customizers to LoadBalanced templates. The
            // injected interceptors are merged with those already on the template and sorted by
            // Order or Ordered, so unordered ones go last and ties keep the injected ones first.
            return restTemplate -> {
                List<ClientHttpRequestInterceptor> clientHttpRequestInterceptors = Lists.newArrayList(interceptors);
                clientHttpRequestInterceptors.addAll(restTemplate.getInterceptors());
                AnnotationAwareOrderComparator.sort(clientHttpRequestInterceptors);
                restTemplate.setInterceptors(clientHttpRequestInterceptors);
            };
        }

        @Bean
        @LoadBalanced
        public RestTemplate restTemplate(ObjectProvider<RestTemplateBuilder> builder, List<ClientHttpRequestInitializer> initializers) {
            // Boot declares no builder in a reactive application (the gateway).
            return buildRestTemplate(builder.getIfAvailable(RestTemplateBuilder::new), initializers);
        }
    }

    private RestTemplate buildRestTemplate(RestTemplateBuilder builder, List<ClientHttpRequestInitializer> initializers) {
        RestTemplate restTemplate = builder
                .requestFactory(this::clientHttpRequestFactory)
                .errorHandler(extractingResponseErrorHandler())
                .build();
        // Initializers are appended to the template's live list after building, alongside any the
        // builder already set.
        restTemplate.getClientHttpRequestInitializers().addAll(initializers);
        return restTemplate;
    }
}
