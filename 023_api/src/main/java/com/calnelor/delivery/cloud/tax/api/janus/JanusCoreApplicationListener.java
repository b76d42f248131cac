/*
 * On ApplicationStartingEvent it adjusts the messaging client library before the application
 * context is built. It points JacksonUtil's mapper field at JsonUtils's OBJECT_MAPPER, uses
 * Javassist so that ReceiveMessageThread's no-argument constructor only sets isEnhanced=true, and
 * gives ClientConfig an empty Properties if it has none. It then stops the ConfigRefreshThread.
 * Other events are ignored, and Javassist checked exceptions are logged as warnings rather than
 * ending startup.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.apollo.config.ClientConfig;
import com.calnelor.apollo.config.refresh.ConfigRefreshThread;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.io.IOException;
import java.util.Properties;

import javassist.ByteArrayClassPath;
import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.NotFoundException;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

@Slf4j
public class JanusCoreApplicationListener implements ApplicationListener<ApplicationEvent> {

    @Override
    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        if(applicationEvent instanceof ApplicationStartingEvent) {
            log.info("Janus Application Event - {}", applicationEvent);
            try {
                onApplicationStartingEvent((ApplicationStartingEvent)applicationEvent);
            } catch (NotFoundException | IOException | CannotCompileException e) {
                log.warn("Janus javassist fail", e);
            }
        }
    }

    protected void onApplicationStartingEvent(ApplicationStartingEvent event) throws NotFoundException, IOException, CannotCompileException {
        // If JsonUtils has no readable OBJECT_MAPPER the Optional is empty and JacksonUtil keeps
        // its own mapper.
        ReflectUtils.fieldValue(JsonUtils.getInstance(), "OBJECT_MAPPER", ObjectMapper.class).ifPresent(om-> {
            ReflectUtils.fieldValue(JacksonUtil.getInstance(), om, "mapper", ObjectMapper.class);
        });

        ClassPool classPool = ClassPool.getDefault();
        String ctName = "com.calnelor.apollo.client.netty.ReceiveMessageThread";

        CtClass ctClass = classPool.get(ctName);
        // A frozen CtClass has already been written out in this pool. Returning here also skips
        // the Properties check and the refresh-thread stop.
        if(ctClass.isFrozen()) {
            return;
        }
        CtConstructor[] constructors = ctClass.getConstructors();
        for (CtConstructor constructor:constructors) {
            if(constructor.getParameterTypes().length == 0){
                // setBody replaces the whole constructor body, so only the flag assignment
                // remains.
                constructor.setBody("{this.isEnhanced=true;}");
            }
        }
        // toBytecode freezes ctClass. Putting the bytes at the front of the pool's class path
        // makes later lookups in this pool see the rewritten class.
        byte[] bytecode = ctClass.toBytecode();
        classPool.insertClassPath(new ByteArrayClassPath(ctName,bytecode));

        // A JVM class loader can define a class only once, so this must happen before
        // ReceiveMessageThread is loaded by that loader.
        Class<?> aClass = ctClass.toClass();
        log.debug("ReceiveMessageThread isEnhanced::{},{}", aClass, aClass.getClassLoader());

        ClientConfig clientConfig = ClientConfig.getConfig();
        Properties properties = clientConfig.getProperties();
        // The new empty Properties is written by reflection into the field named "properties", so
        // later getProperties calls return it instead of null.
        if(properties == null){
            properties = new Properties();
            ReflectUtils.fieldValue(clientConfig, properties, "properties", Properties.class);
        }

        ConfigRefreshThread.getConfigRefreshThread().stop();

    }
}
