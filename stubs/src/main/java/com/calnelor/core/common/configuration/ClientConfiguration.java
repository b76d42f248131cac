// Stand-in for the maker's bus client set-up: fills ClientConfig from the Spring Environment
// (receive.thread.num, default 1; bus.address, default http://127.0.0.1:8900; spring.application.name,
// the consumer the receive threads poll for), keeps it refreshed
// and declares the MCFactory bean whose receive threads feed the ReceiveMsgListener bean.
package com.calnelor.core.common.configuration;

import com.calnelor.apollo.client.netty.MCFactory;
import com.calnelor.apollo.config.ClientConfig;
import com.calnelor.apollo.config.refresh.ConfigRefreshThread;
import com.calnelor.core.common.listener.ReceiveMsgListener;

import java.util.Properties;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
public class ClientConfiguration {

    private static final long REFRESH_MILLIS = 30000L;

    @Bean(initMethod = "init", destroyMethod = "destroy")
    public MCFactory mcFactory(Environment environment, ObjectProvider<ReceiveMsgListener> listener) {
        Runnable load = () -> {
            Properties properties = new Properties();
            for (String key : new String[] {ClientConfig.RECEIVE_THREAD_NUM, ClientConfig.BUS_ADDRESS, ClientConfig.APPLICATION_NAME}) {
                String value = environment.getProperty(key);
                if (value != null) {
                    properties.setProperty(key, value);
                }
            }
            ClientConfig.getConfig().setProperties(properties);
        };
        load.run();
        ConfigRefreshThread.getConfigRefreshThread().start(load, REFRESH_MILLIS);
        ReceiveMsgListener receiveMsgListener = listener.getIfUnique();
        return new MCFactory(receiveMsgListener == null ? null : receiveMsgListener::onMessage);
    }
}
