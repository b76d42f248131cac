// Stand-in for the maker's registry of named client threads.
package com.calnelor.apollo.pool.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApolloThreadPool {

    private static final ApolloThreadPool INSTANCE = new ApolloThreadPool();

    private final Map<String, ApolloThreadInterface> threads = new ConcurrentHashMap<>();

    public static ApolloThreadPool getInstance() {
        return INSTANCE;
    }

    /** Null when no thread has that name. */
    public ApolloThreadInterface getApolloThread(String name) {
        return threads.get(name);
    }

    public void putApolloThread(String name, ApolloThreadInterface thread) {
        threads.put(name, thread);
    }

    /** Removes the entry only while it still maps to that thread. */
    public boolean removeApolloThread(String name, ApolloThreadInterface thread) {
        return threads.remove(name, thread);
    }
}
