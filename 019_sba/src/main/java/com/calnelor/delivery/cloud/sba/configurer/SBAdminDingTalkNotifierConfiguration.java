/*
 * Creates the DingTalk notifier bean only when a DingTalk webhook URL is configured. It binds that
 * property group onto the notifier and gives it a RestTemplate that goes through an HTTP proxy if
 * one is configured. It must run before Spring Boot Admin's trigger and composite notifier setup,
 * so those find this notifier among the beans.
 */
package com.calnelor.delivery.cloud.sba.configurer;

import com.calnelor.delivery.cloud.sba.component.SBAdminDingTalkNotifier;

import de.codecentric.boot.admin.server.config.AdminServerNotifierAutoConfiguration;
import de.codecentric.boot.admin.server.domain.entities.InstanceRepository;
import de.codecentric.boot.admin.server.notify.NotifierProxyProperties;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Optional;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * The property condition only checks that webhookUrl is present, and the auto-configure order
 * places this class ahead of the two listed notifier configurations.
 */
@Configuration
@ConditionalOnProperty(
        prefix = "spring.boot.admin.notify.dingtalk",
        name = {"webhookUrl"}
)
@AutoConfigureBefore({AdminServerNotifierAutoConfiguration.NotifierTriggerConfiguration.class, AdminServerNotifierAutoConfiguration.CompositeNotifierConfiguration.class})
public class SBAdminDingTalkNotifierConfiguration {
    // The bean is skipped when a bean of this notifier type already exists. Properties under the
    // prefix are bound onto the returned object through its setters, including the inherited
    // webhook URL.
    @Bean
    @ConditionalOnMissingBean
    @ConfigurationProperties("spring.boot.admin.notify.dingtalk")
    public SBAdminDingTalkNotifier slackNotifier(InstanceRepository repository, NotifierProxyProperties proxyProperties) {
        return new SBAdminDingTalkNotifier(repository, createNotifierRestTemplate(proxyProperties));
    }

    private static RestTemplate createNotifierRestTemplate(NotifierProxyProperties proxyProperties) {
        RestTemplate restTemplate = new RestTemplate();
        // Optional.ofNullable covers both a missing properties object and a null host. In either
        // case the RestTemplate keeps its default request factory and connects directly.
        Optional.ofNullable(proxyProperties).map(NotifierProxyProperties::getHost).ifPresent((host) -> {
            SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
            // The port is read from the same properties as the host and is used only when a host
            // is set.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, proxyProperties.getPort()));
            requestFactory.setProxy(proxy);
            restTemplate.setRequestFactory(requestFactory);
        });
        return restTemplate;
    }
}
