/*
 * Spring configuration that assembles the asynchronous logging pipeline. It creates a lazily
 * connected RMI client proxy for the remote persisting service. It also creates the default event
 * handler, wired with every Consumer and Customizer bean sorted by their order. The proxy it
 * produces implements Consumer, so it is one of the consumers collected by the second bean method.
 * Declaring any bean named asyncLoggingPersistProvider, or an AsyncLoggingEventHandler of your
 * own, replaces the corresponding default.
 */
package com.calnelor.delivery.cloud.logging.logback.handler;

import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.core.annotation.Order;

@Configuration
public class AsyncLoggingConfiguration {

    private static final Logger log = LoggerFactory.getLogger(AsyncLoggingConfiguration.class);

    @Order
    @Bean
    @ConditionalOnMissingBean(name = "asyncLoggingPersistProvider")
    @ConditionalOnClass(name = "org.springframework.cloud.client.loadbalancer.LoadBalanced")
    public AsyncLoggingRmiProxyFactory asyncLoggingRmiProxyFactory(){
        final AsyncLoggingRmiProxyFactory rmiProxyFactoryBean = new AsyncLoggingRmiProxyFactory();
        rmiProxyFactoryBean.setServiceUrl(String.format(AsyncLoggingRmiProxyFactory.SERVICE_URL_FORMAT, "localhost"));
        rmiProxyFactoryBean.setServiceInterface(AsyncLoggingEventHandler.Consumer.class);
        // Deferring the lookup keeps startup working when the remote service is down. Refreshing
        // on connect failure reruns the overridden lookupStub, so the instance choice is made
        // again.
        rmiProxyFactoryBean.setLookupStubOnStartup(false);
        rmiProxyFactoryBean.setRefreshStubOnConnectFailure(true);
        return rmiProxyFactoryBean;
    }

    @Bean
    @ConditionalOnMissingBean
    public AsyncLoggingEventHandler asyncLoggingEventHandler(ObjectProvider<List<AsyncLoggingEventHandler.Consumer>> consumerProvider,
                                                             ObjectProvider<List<AsyncLoggingEventHandler.Customizer>> customizerProvider){

        // getIfAvailable with ArrayList::new yields an empty list when no beans exist. The
        // comparator puts lower @Order or Ordered values first.
        final List<AsyncLoggingEventHandler.Consumer> consumerSorted = consumerProvider.getIfAvailable(ArrayList::new).stream()
                .sorted(AnnotationAwareOrderComparator.INSTANCE).collect(Collectors.toList());
        log.debug("AsyncLoggingEventHandlerConsumerSorted - {}", consumerSorted.size());
        if(log.isDebugEnabled()) {
            for (AsyncLoggingEventHandler.Consumer customizer : consumerSorted) {
                log.debug("AsyncLoggingEventHandlerConsumerSorted - {}", customizer.getClass().getCanonicalName());
            }
        }

        // Order matters here because each customizer receives the previous one's result. For
        // example, the default customizer at HIGHEST_PRECEDENCE + 100 runs before one with the
        // default lowest order, which then receives its AsyncLogging.
        final List<AsyncLoggingEventHandler.Customizer> customizerSorted = customizerProvider.getIfAvailable(ArrayList::new).stream()
                .sorted(AnnotationAwareOrderComparator.INSTANCE).collect(Collectors.toList());
        log.debug("AsyncLoggingEventHandlerCustomizerSorted - {}", customizerSorted.size());
        if(log.isDebugEnabled()) {
            for (AsyncLoggingEventHandler.Customizer customizer : customizerSorted) {
                log.debug("AsyncLoggingEventHandlerCustomizerSorted - {}", customizer.getClass().getCanonicalName());
            }
        }

        return new DefaultAsyncLoggingEventHandler(consumerSorted, customizerSorted);
    }



}
