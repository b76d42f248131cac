// Stand-in for the maker's bus client factory: creates the receive threads receiveThread-0..n-1
// (n = receive.thread.num) on construction, starts them in init() and stops them in destroy().
package com.calnelor.apollo.client.netty;

import com.calnelor.apollo.config.ClientConfig;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.apollo.pool.thread.ApolloThreadInterface;
import com.calnelor.apollo.pool.thread.ApolloThreadPool;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class MCFactory {

    public static final String RECEIVE_THREAD_PREFIX = "receiveThread-";

    private final Map<String, ApolloThreadInterface> threads = new LinkedHashMap<>();

    /**
     * @param consumer receives each bus message; null means nothing consumes, so no threads are made
     */
    public MCFactory(Predicate<SealedMessage> consumer) {
        if (consumer == null) {
            return;
        }
        int num = ClientConfig.getConfig().getIntProperty(ClientConfig.RECEIVE_THREAD_NUM, 1);
        for (int i = 0; i < num; i++) {
            ReceiveMessageThread thread = new ReceiveMessageThread();
            thread.consumer = consumer;
            threads.put(RECEIVE_THREAD_PREFIX + i, thread);
            ApolloThreadPool.getInstance().putApolloThread(RECEIVE_THREAD_PREFIX + i, thread);
        }
    }

    public void init() {
        threads.forEach((name, thread) -> thread.start(name));
    }

    public void destroy() {
        threads.forEach((name, thread) -> {
            ApolloThreadPool.getInstance().removeApolloThread(name, thread);
            thread.stop();
        });
    }
}
