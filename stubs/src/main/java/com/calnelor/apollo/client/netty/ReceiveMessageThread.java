// Stand-in for the maker's bus receive thread: polls the bus for the next message sent to this
// application (spring.application.name) and hands it to the consumer (the ReceiveMsgListener bean,
// wired by MCFactory).
package com.calnelor.apollo.client.netty;

import com.calnelor.apollo.config.ClientConfig;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.apollo.pool.thread.ApolloThreadInterface;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiveMessageThread implements ApolloThreadInterface, Runnable {

    private static final Logger log = LoggerFactory.getLogger(ReceiveMessageThread.class);

    /** Pause after a poll that found no message. */
    private static final long IDLE_MILLIS = 250L;

    /** Set by the project after construction; kept as received. */
    public boolean isEnhanced;

    Predicate<SealedMessage> consumer;

    private volatile boolean running;

    private Thread thread;

    public ReceiveMessageThread() {
    }

    @Override
    public synchronized void start(String name) {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        HttpClient http = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1).connectTimeout(Duration.ofSeconds(5)).build();
        while (running) {
            try {
                String bus = ClientConfig.getConfig().getProperty(ClientConfig.BUS_ADDRESS, "http://127.0.0.1:8900");
                String name = ClientConfig.getConfig().getProperty(ClientConfig.APPLICATION_NAME, "");
                HttpRequest request = HttpRequest.newBuilder(URI.create(bus + "/bus/messages/next?consumer="
                                + URLEncoder.encode(name, StandardCharsets.UTF_8)))
                        .timeout(Duration.ofSeconds(10)).GET().build();
                HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                if (response.statusCode() == 200) {
                    deliver(response.body());
                } else {
                    if (response.statusCode() != 204) {
                        log.warn("bus answered {} on poll", response.statusCode());
                    }
                    Thread.sleep(IDLE_MILLIS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                log.debug("bus poll failed: {}", e.toString());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void deliver(String body) {
        try {
            boolean ok = consumer.test(new SealedMessage(body));
            log.debug("bus message handled, ok={}", ok);
        } catch (RuntimeException e) {
            log.error("bus message handling failed", e);
        }
    }
}
