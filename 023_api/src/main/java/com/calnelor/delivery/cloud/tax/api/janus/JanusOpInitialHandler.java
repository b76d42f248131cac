/*
 * Gives the ApolloClientUtils bean a map of its sendMsg, sendHttpMsg and sendHttpGetMsg methods,
 * as found by ReflectUtils.doWithMethods. These are the same names JanusOpClientAspect advises.
 * Each key is the 16-character MD5 hex of the method's generic string, so overloads with different
 * parameters get different keys. Any other bean yields an empty Optional.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import cn.hutool.crypto.digest.DigestUtil;

import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpInitialHandler;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeansException;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class JanusOpInitialHandler implements AopOpInitialHandler  {


    @Override
    public Optional<Map<String, Method>> handleAopOp(Object bean, String beanName) throws BeansException {
        if(bean instanceof ApolloClientUtils){
            Map<String, Method> methods = new HashMap<>();
            ReflectUtils.doWithMethods(bean.getClass(),method -> {
                switch (method.getName()) {
                    case "sendMsg":
                    case "sendHttpMsg":
                    case "sendHttpGetMsg":{
                        methods.put(DigestUtil.md5Hex16(method.toGenericString()), method);
                        break;
                    }
                }
            });
            // For ApolloClientUtils the Optional is present even when no method matched and the
            // map is empty.
            return Optional.of(methods);
        }
        return Optional.empty();
    }



}
