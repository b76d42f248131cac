// Test support, no stand-in (test-jar of stubs for the application modules' tests): the stand-in
// started in-process on free ports, and the calls a test makes to it and to the xxl-job executor.
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import com.sun.net.httpserver.HttpServer;

/**
 * The base of a module's tests: loading the test class starts the stand-in on free ports and points
 * NACOS_ADDR and STANDIN_ADDR at it, before the application's context starts.
 */
public abstract class StandInTestSupport {

    public static final ObjectMapper JSON = new ObjectMapper();

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    public static final StandIn STAND_IN;

    static {
        try {
            STAND_IN = StandIn.start(0, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", standIn(""));
    }

    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the application's xxl-job executor on a free port (xxl.job.executor.port), where runJob triggers it. */
    public static void xxlOnFreePort() {
        System.setProperty("xxl.job.executor.port", String.valueOf(freePort()));
    }

    public static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    /** A URL of the bus, gateway, hosts and xxl-job admin server. */
    public static String standIn(String path) {
        return "http://127.0.0.1:" + STAND_IN.getPort() + path;
    }

    /** A URL of the Nacos API. */
    public static String nacos(String path) {
        return "http://127.0.0.1:" + STAND_IN.getNacosPort() + path;
    }

    /** Sends a request (body null: none) with the headers (name, value, ...). */
    public static HttpResponse<String> send(String method, String url, String body, String... headers) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (headers.length > 0) {
            request.headers(headers);
        }
        try {
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body of the answer to a request (body null: none). */
    public static String http(String method, String url, String body, String... headers) {
        return send(method, url, body, headers).body();
    }

    /** Publishes a config of the group CACHE_GROUP at the Nacos API. */
    public static void publishConfig(String dataId, String content) {
        http("POST", nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=" + dataId + "&content="
                + URLEncoder.encode(content, StandardCharsets.UTF_8)), null);
    }

    /** Registers 127.0.0.1:port as an instance of the service at the Nacos API, persistent (healthy without beats). */
    public static void register(String service, int port) {
        http("POST", nacos("/nacos/v1/ns/instance?ephemeral=false&serviceName=" + service + "&ip=127.0.0.1&port=" + port), null);
    }

    /** Posts a message (header, payload) to the bus for an application (its spring.application.name) as an outside system sends it. */
    public static void postBus(String to, Object message) throws IOException {
        http("POST", standIn("/bus/messages?to=" + to), JSON.writeValueAsString(message));
    }

    /** Posts a bus message for an application with a new id, the payload as JSON text. */
    public static void postBus(String to, String requestName, Map<String, ?> others, Object payload) throws IOException {
        postBus(to, Map.of("header", Map.of("msgId", unique("M"), "requestName", requestName, "others", others),
                "payload", Map.of("obj", JSON.writeValueAsString(payload))));
    }

    /** Queues the gateway's next answer for an action. */
    public static void reply(String action, String body) {
        http("POST", standIn("/admin/gateway/replies/" + action), body);
    }

    /** Queues the gateway's next answer for an action with an HTTP status (500: the call fails). */
    public static void reply(String action, int status, String body) {
        reply(action + "?status=" + status, body);
    }

    /** Queues an outside host's next answer for a path. */
    public static void replyHost(String host, String path, int status, String body) {
        http("POST", standIn("/admin/hosts/" + host + "/replies?path=" + path + "&status=" + status), body);
    }

    /** What the stand-in recorded for a channel ("gateway?action=a", "hosts/h", "xxl?api=callback"). */
    public static JsonNode recorded(String channel) throws IOException {
        String[] parts = channel.split("\\?");
        return JSON.readTree(http("GET", standIn("/admin/" + parts[0] + "/requests" + (parts.length > 1 ? "?" + parts[1] : "")), null));
    }

    /** The JSON body of the last request the gateway received for an action. */
    public static JsonNode lastSent(String action) throws IOException {
        JsonNode records = recorded("gateway?action=" + action);
        return JSON.readTree(records.get(records.size() - 1).get("body").asText());
    }

    /** User names the fake user centre was asked a token for. */
    public static final List<String> USER_TOKEN_REQUESTS = new CopyOnWriteArrayList<>();

    /** Starts a fake user centre: /usercenter/sso/authorize answers the token TOKEN-{username}. Returns its port. */
    public static int userCentre() throws IOException {
        HttpServer userCenter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        userCenter.createContext("/usercenter/sso/authorize", exchange -> {
            String user = JSON.readTree(exchange.getRequestBody()).path("username").asText();
            USER_TOKEN_REQUESTS.add(user);
            byte[] reply = JSON.writeValueAsBytes(Map.of("code", 200, "message", "ok", "data", "TOKEN-" + user));
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        userCenter.start();
        return userCenter.getAddress().getPort();
    }

    /** Triggers a job as the xxl-job admin does: POST /run on the executor with the access token. */
    public static JsonNode runJob(int logId, String handler, String params) throws IOException {
        Map<String, Object> trigger = Map.of("jobId", logId, "executorHandler", handler, "executorParams", params,
                "executorBlockStrategy", "SERIAL_EXECUTION", "glueType", "BEAN", "logId", logId,
                "logDateTime", System.currentTimeMillis(), "broadcastTotal", 1);
        return JSON.readTree(http("POST", "http://127.0.0.1:" + System.getProperty("xxl.job.executor.port") + "/run",
                JSON.writeValueAsString(trigger), "XXL-JOB-ACCESS-TOKEN", "default_token"));
    }
}
