/*
 * Sends BroadcastMessages over HTTP to the broadcast actuator endpoint of a target instance.
 * Implementations supply the RestTemplate, the client id and secret used for basic auth, and the
 * per-destination change and delete methods. These methods are expected to call publish with the
 * matching HTTP method and a base URI. The one-argument defaults address every service with "*".
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.properties.ClientSecretProperties;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * 广播消息发布器
 */
public interface BroadcastMessagePublisher {

    /**
     * "*" is the destination that the endpoint accepts on every service.
     */
    default void change(BroadcastMessage broadcastMessage) {
        change(broadcastMessage, "*");
    }

    default void delete(BroadcastMessage broadcastMessage) {
        delete(broadcastMessage, "*");
    }

    void change(BroadcastMessage broadcastMessage, String destination);

    void delete(BroadcastMessage broadcastMessage, String destination);

    /**
     * uriBuilder supplies only the base address, such as scheme, host and port, and
     * /actuator/broadcast is appended here.
     */
    default void publish(String destination, HttpMethod method, UriComponentsBuilder uriBuilder,
                         BroadcastMessage broadcastMessage) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        ClientSecretProperties secretProperties = getSecretProperties();
        headers.setBasicAuth(secretProperties.getClientId(), secretProperties.getClientSecret());
        String evt = broadcastMessage.getEvt();
        String msg = broadcastMessage.getMsg();

        RequestEntity<Map<String, String>> requestEntity;
        URI toUri = uriBuilder.build().toUri();
        // A blank destination is normalized to "*" before it goes into either the URL or the body.
        destination = StringUtils.blankToDefault(destination, "*");
        // DELETE carries no body, so destination and evt become path segments and msg a query
        // parameter. Each is encoded first and build(true) marks them as already encoded, which
        // avoids encoding them twice. Example: destination "order" and evt "A B" give
        // .../actuator/broadcast/order/A%20B?msg=...
        if (HttpMethod.DELETE.equals(method)) {
            UriComponents uriComponents = UriComponentsBuilder.fromUri(toUri)
                    .path("/actuator/broadcast")
                    .pathSegment(UriUtils.encodePathSegment(destination, StandardCharsets.UTF_8))
                    .pathSegment(UriUtils.encodePathSegment(evt, StandardCharsets.UTF_8))
                    .queryParam("msg", UriUtils.encode(msg, StandardCharsets.UTF_8))
                    .build(true);
            requestEntity = new RequestEntity<>(headers, method, uriComponents.toUri());
        } else {
            // The body keys must match the endpoint's write-operation parameter names.
            Map<String, String> params = new HashMap<>(3);
            params.put("evt", evt);
            params.put("msg", msg);
            params.put("destination", destination);
            UriComponents uriComponents = UriComponentsBuilder.fromUri(toUri)
                    .path("/actuator/broadcast")
                    .build();
            requestEntity = new RequestEntity<>(params, headers, method, uriComponents.toUri());
        }
        // Any failure, such as an unreachable instance or a non-2xx reply, is logged as a warning
        // and swallowed, so the caller continues.
        try {
            getRestTemplate().exchange(requestEntity, String.class);
        } catch (Exception e) {
            String failmsg = String.format("[%s:%s]>>>%s", evt, destination, toUri);
            LoggerFactory.getLogger(getClass()).warn("send broadcast message fail: {}", failmsg, e);
        }
    }

    ClientSecretProperties getSecretProperties();

    /**
     * The instances messages are sent to, where the publisher keeps such a list.
     */
    default List<String> getInstances() {
        return Collections.emptyList();
    }

    RestTemplate getRestTemplate();

}
