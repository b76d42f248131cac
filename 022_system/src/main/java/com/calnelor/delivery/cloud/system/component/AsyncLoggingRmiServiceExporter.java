/*
 * Exposes the log persisting consumer as an RMI service, but only when the Spring Cloud
 * LoadBalanced class is on the classpath. The token loader's condition is the opposite one. One
 * bean creates an RMI registry on port 8109. The exporter receives that registry as its Registry
 * parameter and binds the consumer under the shared service name. Remote callers see only the
 * Consumer interface.
 */
package com.calnelor.delivery.cloud.system.component;

import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;
import com.calnelor.delivery.cloud.logging.logback.handler.AsyncLoggingRmiProxyFactory;

import java.rmi.registry.Registry;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.remoting.rmi.RmiRegistryFactoryBean;
import org.springframework.remoting.rmi.RmiServiceExporter;

/**
 * 导出RMI服务
 *
 **/
@ConditionalOnClass(name = "org.springframework.cloud.client.loadbalancer.LoadBalanced")
@Configuration
public class AsyncLoggingRmiServiceExporter {

    @Autowired
    private AsyncLoggingEventHandlerConsumer asyncLoggingPersistProvider;

    @Bean
    public RmiRegistryFactoryBean rmiRegistryFactory() {
        RmiRegistryFactoryBean rmiRegistryFactoryBean = new RmiRegistryFactoryBean();
        rmiRegistryFactoryBean.setPort(8109);
        return rmiRegistryFactoryBean;
    }

    @Bean
    public RmiServiceExporter getRmiServiceExporter(Registry registry) {
        RmiServiceExporter rmiServiceExporter = new RmiServiceExporter();
        rmiServiceExporter.setRegistry(registry);
        // The exported object is the same consumer bean, so remote calls save business logs
        // through the local service.
        rmiServiceExporter.setService(asyncLoggingPersistProvider);
        rmiServiceExporter.setServiceName(AsyncLoggingRmiProxyFactory.SERVICE_NAME);
        rmiServiceExporter.setServiceInterface(AsyncLoggingEventHandler.Consumer.class);
        return rmiServiceExporter;
    }

}
