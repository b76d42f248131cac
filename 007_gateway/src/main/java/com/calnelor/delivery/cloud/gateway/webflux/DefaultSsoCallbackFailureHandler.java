/*
 * Handles a failed SSO callback by rendering a logout page instead of passing the request on. It
 * gathers the trace id, the current time and the failure message, and takes a service name from
 * the Base64 state query parameter. It then builds a return address /sso/redirect/{service} on the
 * caller's host, attaches it to the configured logout URL, and writes the rendered template as the
 * HTML response.
 */
package com.calnelor.delivery.cloud.gateway.webflux;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.component.SsoLogoutTemplateHandler;
import com.calnelor.delivery.cloud.common.properties.SsoLogoutProperties;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.common.util.WebUtils;
import com.calnelor.delivery.cloud.secure.properties.SsoOAuth2Properties;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.HttpStatus;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.util.Base64Utils;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

import reactor.core.publisher.Mono;

public class DefaultSsoCallbackFailureHandler implements SsoCallbackFailureHandler{

    @Autowired
    private SsoOAuth2Properties ssoOAuth2Properties;

    @Autowired
    private SsoLogoutTemplateHandler ssoLogoutTemplateHandler;

    @Override
    public Mono<Void> logoutTo(ServerWebExchange exchange, GatewayFilterChain chain, AjaxResult ajaxResult) {
        ServerHttpRequest request = exchange.getRequest();
        ServerHttpResponse response = exchange.getResponse();

        // Each call builds a fresh properties object to carry the template's values. The trace id
        // is set only when one is present.
        SsoLogoutProperties ssoLogoutProperties = new SsoLogoutProperties();
        TraceUtils.getTraceId().ifPresent(ssoLogoutProperties::setTraceId);
        ssoLogoutProperties.setCurrTime(DateUtils.format());
        ssoLogoutProperties.setMessage(ajaxResult.getMessage());

        //后台失败下退出登录
        String stateParam = request.getQueryParams().getFirst("state");
        // A missing state parameter, or one that is not Base64, leaves the service name empty.
        // The decoded bytes use the platform charset.
        String serviceName = "";
        if (stateParam != null) {
            try {
                serviceName = new String(Base64Utils.decodeFromString(stateParam));
            } catch (IllegalArgumentException e) {
                // not Base64: the service name stays empty
            }
        }
        String xForwardedProto = request.getHeaders().getFirst("X-Forwarded-Proto");
        String scheme = WebUtils.parseXForwarded(xForwardedProto).orElse("https");
        //构建redirectToUrl 设置到 logoutUrl
        String redirectToUrl = UriComponentsBuilder.fromHttpRequest(request)
                .scheme(scheme)
                .replacePath("/sso/redirect/" + UriUtils.encodePathSegment(serviceName, StandardCharsets.UTF_8))
                .replaceQuery("")
                .build()
                .toUriString();
        // replaceQueryParam removes any redirctToUrl already in the configured logout URL and sets
        // exactly one value.
        UriComponentsBuilder sLogoutUrl = UriComponentsBuilder.fromUriString(ssoOAuth2Properties.getLogoutUrl())
                .replaceQueryParam("redirctToUrl", redirectToUrl)
                .encode(StandardCharsets.UTF_8);
        ssoLogoutProperties.setLogoutUrl(sLogoutUrl.build().toUriString());
        // No user is known on this path, so a fixed placeholder user code is shown.
        ssoLogoutProperties.setUserCode("未知");

        byte[] bits = ssoLogoutTemplateHandler.doRender(ssoLogoutProperties).getBytes(StandardCharsets.UTF_8);
        DataBuffer buffer = response.bufferFactory().wrap(bits);
        // The failure is reported through the page content, so the status stays 200.
        response.setStatusCode(HttpStatus.OK);
        //指定编码，否则在浏览器中会中文乱码
        response.getHeaders().add("Content-Type", "text/html;charset=UTF-8");
        // Writing the single buffer completes the response. The filter chain is never invoked, so
        // the request goes no further.
        return response.writeWith(Mono.just(buffer));
    }
}
