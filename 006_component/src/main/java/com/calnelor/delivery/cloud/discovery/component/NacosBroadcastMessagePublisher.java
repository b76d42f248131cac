/*
 * Broadcasts a message to every instance of every service the discovery client knows, once per
 * instance. change and delete first stamp the operate on the caller's message. They then pass that
 * same object, an HTTP method and a URI builder seeded with the instance's URI to the inherited
 * publish method. The secret properties and RestTemplate getters supply that interface with what
 * it asks for.
 */
package com.calnelor.delivery.cloud.discovery.component;

import com.calnelor.delivery.cloud.common.component.BroadcastMessage;
import com.calnelor.delivery.cloud.common.component.BroadcastMessageOperate;
import com.calnelor.delivery.cloud.common.component.BroadcastMessagePublisher;
import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;
import com.calnelor.delivery.cloud.common.properties.GlobalProperties;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Primary;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Marked primary so this bean is the one injected when more than one BroadcastMessagePublisher
 * exists.
 */
@Primary
@Component
public class NacosBroadcastMessagePublisher implements BroadcastMessagePublisher {
    private static final Logger log = LoggerFactory.getLogger(NacosBroadcastMessagePublisher.class);
    /**
     * Created here with default settings rather than taken from the application context.
     */
    private RestTemplate restTemplate = new RestTemplate();
    @Autowired
    private DiscoveryClient discoveryClient;
    @Autowired
    private GlobalProperties globalProperties;

    public NacosBroadcastMessagePublisher() {
    }

    public void change(BroadcastMessage broadcastMessage, String destination) {
        // Set before the loop, so every instance receives the CHANGE operate; the caller's object
        // itself is changed.
        broadcastMessage.setOperate(BroadcastMessageOperate.CHANGE);
        // A null service list sends nothing; each service's instances are fetched in turn and each
        // instance gets a POST.
        Optional.ofNullable(this.discoveryClient.getServices())
                .ifPresent(services -> services.stream() .map(sid -> discoveryClient.getInstances(sid) )
                .forEach(inst -> inst.forEach(i ->
                        publish(destination, HttpMethod.POST,
                                UriComponentsBuilder.fromUri(i.getUri()),
                                broadcastMessage))));
    }

    public void delete(BroadcastMessage broadcastMessage, String destination) {
        // Same flow as change, but with the DELETE operate and HTTP DELETE.
        broadcastMessage.setOperate(BroadcastMessageOperate.DELETE);
        Optional.ofNullable(this.discoveryClient.getServices())
                .ifPresent(services -> services.stream() .map(sid -> discoveryClient.getInstances(sid) )
                .forEach(inst -> inst.forEach(i ->
                        publish(destination, HttpMethod.DELETE,
                                UriComponentsBuilder.fromUri(i.getUri()),
                                broadcastMessage))));
    }

    @Override
    public ClientSecretProperties getSecretProperties() {
        return globalProperties.getOauth();
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
}
