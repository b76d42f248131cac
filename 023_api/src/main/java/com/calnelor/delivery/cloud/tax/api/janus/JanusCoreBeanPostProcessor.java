/*
 * While the MCFactory bean is being initialized, it sets isEnhanced to true by reflection on each
 * receive thread registered in ApolloThreadPool. This is the same flag that
 * JanusCoreApplicationListener's rewritten constructor sets. Every bean, MCFactory included, is
 * returned as passed in.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.apollo.client.netty.MCFactory;
import com.calnelor.apollo.client.netty.ReceiveMessageThread;
import com.calnelor.apollo.config.ClientConfig;
import com.calnelor.apollo.pool.thread.ApolloThreadInterface;
import com.calnelor.apollo.pool.thread.ApolloThreadPool;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class JanusCoreBeanPostProcessor implements BeanPostProcessor {

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof MCFactory) {
            int receiveThreadNum = ClientConfig.getConfig().getIntProperty("receive.thread.num",1);
            ApolloThreadPool apolloThreadPool = ApolloThreadPool.getInstance();
            // With receive.thread.num = 3, it looks up receiveThread-0, receiveThread-1 and
            // receiveThread-2. Entries that are null or not a ReceiveMessageThread fail the
            // instanceof check and are skipped.
            for (int i=0;i<receiveThreadNum;i++){
                ApolloThreadInterface apolloThread =apolloThreadPool.getApolloThread("receiveThread-"+i);
                if(apolloThread instanceof ReceiveMessageThread) {
                    ReflectUtils.fieldValue(apolloThread, Boolean.valueOf(true), "isEnhanced", boolean.class);
                }
            }
        }
        return bean;
    }


}
