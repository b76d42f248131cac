/*
 * Sends a broadcast message to every configured instance over plain HTTP, using POST for a change
 * and DELETE for a delete. The instance list comes from configuration, or falls back to this
 * process's own local IP and port once properties are bound. Each `host:port` entry becomes a URI
 * builder that is handed to `publish` from the `BroadcastMessagePublisher` interface. `publish`
 * can reach the RestTemplate, the OAuth client properties and the instance list through the
 * getters here.
 */
package com.calnelor.delivery.cloud.monomer.component;

import com.calnelor.delivery.cloud.common.component.BroadcastMessage;
import com.calnelor.delivery.cloud.common.component.BroadcastMessageOperate;
import com.calnelor.delivery.cloud.common.component.BroadcastMessagePublisher;
import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.common.util.IPUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * <pre>
 * Description: 单体模式下的广播消息删除和变更消息发送实现
 *              集群实例列表可以为域名或IP地址（HOST:PORT），由${delivery.cloud.monomer.broadcast}
 *              的${instances=null}控制，默认是单体广播即：${IP:PORT}
 * </pre>
 */
@Component
@DependsOn("springAware")
@ConfigurationProperties(prefix = "delivery.cloud.monomer.broadcast")
public class MonomerBroadcastMessagePublisher implements BroadcastMessagePublisher, InitializingBean {

    /**
     * Bound from `delivery.cloud.monomer.broadcast.instances`, and each entry must have the form
     * `host:port`.
     */
    private List<String> instances;
    /**
     * One RestTemplate is shared by all sends and exposed through `getRestTemplate`.
     */
    private RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private GlobalProperties globalProperties;

    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs after property binding, so a configured list is kept as is and only a missing one
        // is replaced.
        if (this.instances == null) {
            // The fallback is a single-element, immutable list that holds only this process.
            this.instances = Collections.singletonList(IPUtils.getLocalIp() + ":" + SpringUtils.getAppPort());
        }
    }

    private UriComponentsBuilder buildUriComponent(String authority) {
        String [] authorities = authority.split(":");
        return UriComponentsBuilder
                .newInstance()
                .scheme("http")
                .host(authorities[0])
                .port(authorities[1]);
    }

    @Override
    public void change(BroadcastMessage broadcastMessage, String destination) {
        // The operate flag is written into the caller's message before any send, so every instance
        // receives it marked as CHANGE.
        broadcastMessage.setOperate(BroadcastMessageOperate.CHANGE);
        // Instances are sent to one after another in list order, each with a POST.
        instances.stream()
                .map(this::buildUriComponent)
                .forEach(builder -> publish(destination, HttpMethod.POST, builder, broadcastMessage));
    }

    @Override
    public void delete(BroadcastMessage broadcastMessage, String destination) {
        // Marks the same message as DELETE before it is sent to each instance with the HTTP DELETE
        // method.
        broadcastMessage.setOperate(BroadcastMessageOperate.DELETE);
        instances.stream()
                .map(this::buildUriComponent)
                .forEach(builder -> publish(destination, HttpMethod.DELETE, builder, broadcastMessage));
    }

    // -  BroadcastMessagePublisher Actual method -  //

    @Override
    public ClientSecretProperties getSecretProperties() {
        return globalProperties.getOauth();
    }

    @Override
    public RestTemplate getRestTemplate() {
        return this.restTemplate;
    }

    @Override
    public List<String> getInstances() {
        return this.instances;
    }

    public void setInstances(final List<String> instances) {
        this.instances = instances;
    }
}
