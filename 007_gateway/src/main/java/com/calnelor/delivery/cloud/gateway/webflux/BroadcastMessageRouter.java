/*
 * Declares WebFlux functional routes. The publish bean sends broadcast publish requests to
 * BroadcastMessageHandler.publish. routeTest builds a separate router of small endpoints that
 * answer with fixed text or with text echoed from the request path or query.
 */
package com.calnelor.delivery.cloud.gateway.webflux;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.server.PathContainer;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class BroadcastMessageRouter {

    /**
     * 路由配置信息
     * @param broadcastMessageHandler handler配置
     * @return 路由设置
     */
    @Bean
    public RouterFunction<ServerResponse> publish(BroadcastMessageHandler broadcastMessageHandler) {
        // Matches only POST /broadcast/publish[/{destination}] whose Accept header admits
        // application/json; other requests are not handled by this route.
        return RouterFunctions
                .route(RequestPredicates.POST("/broadcast/publish/{*destination}") //请求路径
                        .and(RequestPredicates.accept(MediaType.APPLICATION_JSON))//请求数据格式
                        , broadcastMessageHandler::publish);//响应操作
    }

    /**
     * Each route answers 200 with a plain body. The last GET route matches only when a plan query
     * parameter is present.
     */
    public RouterFunction<ServerResponse> routeTest(BroadcastMessageHandler broadcastMessageHandler){
        return RouterFunctions.route()
                .GET("/hello/{name}", serverRequest -> {
                    // The path within the application keeps the /hello prefix, so GET /hello/bob
                    // returns "hello world, /hello/bob", not just bob.
                    final PathContainer pathContainer = serverRequest.exchange().getRequest().getPath().pathWithinApplication();

                    return ServerResponse.ok().bodyValue("hello world, " + pathContainer.value());
                })
                .POST("/hello2", serverRequest -> {

                    // The name is read from the URL query string, not the POST body, and only its
                    // first value is used.
                    final String name = serverRequest.exchange().getRequest().getQueryParams().getFirst("name");
                    // This check runs only when the JVM has assertions enabled.
                    assert name != null;

                    return ServerResponse.ok().bodyValue(name);
                })
                .GET("/v1/userinfo/predicate", request -> request.queryParam("plan").isPresent(),
                        req -> ServerResponse.ok().bodyValue("demo.example"))
                .build();
    }
}
