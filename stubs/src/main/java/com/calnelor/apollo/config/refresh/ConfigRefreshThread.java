// Stand-in for the maker's config refresh thread: reloads ClientConfig periodically until stopped.
package com.calnelor.apollo.config.refresh;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigRefreshThread {

    private static final ConfigRefreshThread INSTANCE = new ConfigRefreshThread();

    private ScheduledExecutorService executor;

    public static ConfigRefreshThread getConfigRefreshThread() {
        return INSTANCE;
    }

    /** Runs refresh every periodMillis on a daemon thread; a running one is replaced. */
    public synchronized void start(Runnable refresh, long periodMillis) {
        stop();
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "configRefreshThread");
            t.setDaemon(true);
            return t;
        });
        executor.scheduleWithFixedDelay(refresh, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    /** Safe to call any number of times. */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
