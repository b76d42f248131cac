/*
 * Turns any error that reaches WebFlux error handling into a JSON body built by the gateway's own
 * exception mapper. @Order(-1) puts it ahead of exception handlers with higher order values. The
 * constructor hands the parent the view resolvers and codecs it needs to write responses.
 * Rendering then asks the injected GwGlobalExceptionHandler to map the caught error to a
 * GlobalResult and writes that result, so the real outcome travels in the result's code rather
 * than in the HTTP status.
 */
package com.calnelor.delivery.cloud.gateway.exception;

import com.calnelor.delivery.cloud.common.api.GlobalResult;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ResourceProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.reactive.error.DefaultErrorWebExceptionHandler;
import org.springframework.boot.web.reactive.error.ErrorAttributes;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;
import org.springframework.web.reactive.result.view.ViewResolver;

import reactor.core.publisher.Mono;

/**
 * 配置异常处理类，使用异常处理类来进行异常处理
 * 将异常进行统一处理，统一返回JSON结构的数据
 */
@Order(-1)
@Component
public class GwErrorWebExceptionHandler extends DefaultErrorWebExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GwErrorWebExceptionHandler.class);

    /**
     * Field-injected, so it is set after construction; it is first needed only when an error is
     * rendered.
     */
    @Autowired
    private GwGlobalExceptionHandler gwGlobalExceptionHandler;

    public GwErrorWebExceptionHandler(ErrorAttributes errorAttributes
            , ServerProperties serverProperties
            , ResourceProperties resourceProperties
            , ObjectProvider<ViewResolver> viewResolvers
            , ServerCodecConfigurer serverCodecConfigurer
            , ApplicationContext applicationContext) {

        // The parent constructor takes only the error section of the server properties, so
        // resolvers, writers and readers are set separately; without writers no response body
        // could be encoded.
        super(errorAttributes, resourceProperties, serverProperties.getError(), applicationContext);
        // The raw List cast lets the ordered resolver stream pass to the setter's typed list
        // parameter.
        super.setViewResolvers((List) viewResolvers.orderedStream().collect(Collectors.toList()));
        super.setMessageWriters(serverCodecConfigurer.getWriters());
        super.setMessageReaders(serverCodecConfigurer.getReaders());
    }

    /**
     * 错误页面渲染，沿用默认实现
     *
     * @param request 请求
     * @return Mono<ServerResponse>
     */
    @Override
    protected Mono<ServerResponse> renderErrorView(ServerRequest request) {
        // HTML error views keep the default lookup; only the JSON path below is replaced.
        return super.renderErrorView(request);
    }

    /**
     * 将错误请求统一渲染为JSON响应
     * @param request   request
     * @return          response
     */
    @Override
    protected Mono<ServerResponse> renderErrorResponse(ServerRequest request) {
        // 交由统一异常处理器转换为结果对象
        GlobalResult viewResult = gwGlobalExceptionHandler.handleThrowable(this.getError(request));
        // Status is always 200 and the status from the error attributes is dropped, so clients
        // must read the code inside the GlobalResult to tell failure from success.
        return ServerResponse.status(HttpStatus.OK)
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(viewResult);
    }

}
