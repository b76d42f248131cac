/*
 * Creates the two REST client beans through factory beans, each pairing a client interface with
 * its own RestTemplate. The internal client reuses the shared RestTemplate bean, while the
 * external client gets a separate template.
 */
package com.calnelor.delivery.cloud.common.configuration;

import com.calnelor.delivery.cloud.common.client.ExternalRestClient;
import com.calnelor.delivery.cloud.common.client.InternalRestClient;
import com.calnelor.delivery.cloud.common.client.impl.RestClientFactoryBean;

import java.util.List;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestInitializer;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.web.client.ExtractingResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestClientConfiguration {

    /**
     * The missing-bean check matches the type the factory bean produces, so a declared
     * InternalRestClient suppresses this one.
     */
    @Bean
    @ConditionalOnMissingBean(InternalRestClient.class)
    public FactoryBean<InternalRestClient> internalRestClient(RestTemplate restTemplate) {
        return new RestClientFactoryBean<>(InternalRestClient.class, restTemplate);
    }

    @Bean
    @ConditionalOnMissingBean(ExternalRestClient.class)
    public FactoryBean<ExternalRestClient> externalRestClient(
            ExtractingResponseErrorHandler errorHandler,
            List<ClientHttpRequestInitializer> initializers) {
        // This template uses a default OkHttp factory, not the shared one, so the 30-second
        // timeouts, configured properties, interceptors and load balancing do not apply. It shares
        // only the error handler and the initializers.
        RestTemplate restTemplate = new RestTemplate(new OkHttp3ClientHttpRequestFactory());
        restTemplate.setErrorHandler(errorHandler);
        restTemplate.getClientHttpRequestInitializers().addAll(initializers);
        return new RestClientFactoryBean<>(ExternalRestClient.class, restTemplate);
    }

}
