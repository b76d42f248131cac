// Stand-in for the maker's remote service beans: each X*Service is a proxy that sends its argument
// as the JSON body of one gateway request (action = method name) and maps the reply text to the
// declared return type (JsonResult: data = text; Either: right = parsed text, left = error;
// other types: parsed text).
package com.calnelor.core.remote;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.utils.GatewayHttp;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.vavr.control.Either;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.ResolvableType;

@Configuration
public class RemoteServiceConfiguration {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Bean
    public XPurchaserInvoiceService xPurchaserInvoiceService(JanusConfig janusConfig) {
        return proxy(XPurchaserInvoiceService.class, janusConfig);
    }

    @Bean
    public XImagingBillService xImagingBillService(JanusConfig janusConfig) {
        return proxy(XImagingBillService.class, janusConfig);
    }

    @Bean
    public XOIDCService xoidcService(JanusConfig janusConfig) {
        return proxy(XOIDCService.class, janusConfig);
    }

    @Bean
    public XOcrService xOcrService(JanusConfig janusConfig) {
        return proxy(XOcrService.class, janusConfig);
    }

    @Bean
    public XRednotificationService xRednotificationService(JanusConfig janusConfig) {
        return proxy(XRednotificationService.class, janusConfig);
    }

    @Bean
    public XSalesBizOrderService xSalesBizOrderService(JanusConfig janusConfig) {
        return proxy(XSalesBizOrderService.class, janusConfig);
    }

    @Bean
    public XSellerInvoiceService xSellerInvoiceService(JanusConfig janusConfig) {
        return proxy(XSellerInvoiceService.class, janusConfig);
    }

    @Bean
    public XSellerSalesBillService xSellerSalesBillService(JanusConfig janusConfig) {
        return proxy(XSellerSalesBillService.class, janusConfig);
    }

    @Bean
    public XUserCenterService xUserCenterService(JanusConfig janusConfig) {
        return proxy(XUserCenterService.class, janusConfig);
    }

    private static <T> T proxy(Class<T> type, JanusConfig janusConfig) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + " (gateway proxy)";
                }
            }
            JanusRequest request = new JanusRequest();
            request.setAction(method.getName());
            request.setData(args == null ? null : args[0]);
            return toReturnType(method, GatewayHttp.exchange(janusConfig, "POST", request));
        }));
    }

    private static Object toReturnType(Method method, JsonResult<String> result) throws Exception {
        Class<?> returnType = method.getReturnType();
        if (returnType == JsonResult.class) {
            return result;
        }
        ResolvableType type = ResolvableType.forMethodReturnType(method);
        if (returnType == Either.class) {
            if (result.isFail()) {
                return Either.left(result.getMessage());
            }
            ResolvableType right = type.getGeneric(1);
            if (right.resolve() == String.class) {
                return Either.right(result.getData());
            }
            try {
                return Either.right(MAPPER.readValue(result.getData(), javaType(right)));
            } catch (Exception e) {
                return Either.left(e.getMessage());
            }
        }
        if (result.getData() == null || result.getData().isEmpty()) {
            throw new IllegalStateException(method.getName() + ": " + result.getMessage());
        }
        return MAPPER.readValue(result.getData(), javaType(type));
    }

    private static JavaType javaType(ResolvableType type) {
        return MAPPER.getTypeFactory().constructType(type.getType());
    }
}
