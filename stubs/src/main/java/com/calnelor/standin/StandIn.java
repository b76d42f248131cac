// Stand-in server for the outside hosts that can't be had: the message bus and its HTTP gateway,
// the Nacos API (see NacosApi), the xxl-job admin API and a recorder for other HTTP hosts.
// Everything is kept in memory; the gateway and the other hosts answer only the replies queued for
// them. Start: see the start line in stubs/README.md (ports from -Dstandin.nacos.port, default 8848,
// and -Dstandin.port, default 8900), or in-process with StandIn.start(0, 0) for free ports.
package com.calnelor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandIn {

    private static final Logger log = LoggerFactory.getLogger(StandIn.class);

    private static final String XXL_OK = "{\"code\":200,\"msg\":null,\"content\":null}";

    /** Pending bus messages per receiving application (spring.application.name). */
    private final Map<String, LinkedBlockingQueue<String>> busQueues = new ConcurrentHashMap<>();

    /** Taken bus messages per receiving application. */
    private final Map<String, List<String>> busTaken = new LinkedHashMap<>();

    /** Recorded requests per channel: "gateway", "xxl" or "hosts/{host}". */
    private final Map<String, List<Record>> records = new ConcurrentHashMap<>();

    /** Queued replies per channel key: "gateway/{action}" or "hosts/{host}". */
    private final Map<String, Deque<Reply>> replies = new ConcurrentHashMap<>();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    private HttpServer nacosServer;

    private HttpServer server;

    private StandIn() {
    }

    public static void main(String[] args) throws IOException {
        StandIn standIn = start(Integer.getInteger("standin.nacos.port", 8848), Integer.getInteger("standin.port", 8900));
        log.info("stand-in up: Nacos API on {}, bus/gateway/hosts/xxl-job on {}", standIn.getNacosPort(), standIn.getPort());
    }

    /** Starts both servers; port 0 picks a free port (read back with the getters). */
    public static StandIn start(int nacosPort, int port) throws IOException {
        StandIn standIn = new StandIn();
        standIn.nacosServer = HttpServer.create(new InetSocketAddress(nacosPort), 0);
        standIn.nacosServer.createContext("/nacos/", new NacosApi()::handle);
        standIn.server = HttpServer.create(new InetSocketAddress(port), 0);
        standIn.server.createContext("/bus/", standIn.guard(standIn::bus));
        standIn.server.createContext("/gateway", standIn.guard(standIn::gateway));
        standIn.server.createContext("/hosts/", standIn.guard(standIn::host));
        standIn.server.createContext("/xxl-job-admin/", standIn.guard(standIn::xxlJob));
        standIn.server.createContext("/admin/", standIn.guard(standIn::admin));
        for (HttpServer s : new HttpServer[] {standIn.nacosServer, standIn.server}) {
            s.setExecutor(standIn.executor);
            s.start();
        }
        return standIn;
    }

    public int getNacosPort() {
        return nacosServer.getAddress().getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        nacosServer.stop(0);
        server.stop(0);
        executor.shutdownNow();
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private com.sun.net.httpserver.HttpHandler guard(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                log.warn("stand-in failed on {}", exchange.getRequestURI(), e);
                Http.text(exchange, 500, String.valueOf(e));
            }
        };
    }

    /**
     * POST /bus/messages?to=app queues one message for the application of that name; GET
     * /bus/messages/next?consumer=app takes the application's next one (204 if none); GET
     * /bus/messages lists pending and taken ones per application.
     */
    private void bus(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = Http.decode(exchange.getRequestURI().getRawQuery());
        if ("/bus/messages".equals(path) && "POST".equals(method)) {
            String message = new String(Http.body(exchange), StandardCharsets.UTF_8).trim();
            String to = query.get("to");
            if (to == null || to.isEmpty()) {
                Http.json(exchange, 400, "{\"code\":1,\"message\":\"to is required: the spring.application.name of the receiver\"}");
                return;
            }
            if (!message.startsWith("{") || !message.endsWith("}")) {
                Http.json(exchange, 400, "{\"code\":1,\"message\":\"a JSON object is expected\"}");
                return;
            }
            LinkedBlockingQueue<String> queue = busQueues.computeIfAbsent(to, k -> new LinkedBlockingQueue<>());
            queue.add(message);
            Http.json(exchange, 200, "{\"code\":0,\"pending\":" + queue.size() + "}");
        } else if ("/bus/messages/next".equals(path) && "GET".equals(method)) {
            String consumer = query.get("consumer");
            if (consumer == null || consumer.isEmpty()) {
                Http.text(exchange, 400, "consumer is required: the spring.application.name of the receiver");
                return;
            }
            LinkedBlockingQueue<String> queue = busQueues.get(consumer);
            String message = queue == null ? null : queue.poll();
            if (message == null) {
                Http.send(exchange, 204, null, null);
                return;
            }
            synchronized (busTaken) {
                busTaken.computeIfAbsent(consumer, k -> new ArrayList<>()).add(message);
            }
            Http.json(exchange, 200, message);
        } else if ("/bus/messages".equals(path) && "GET".equals(method)) {
            Map<String, String> pending = new LinkedHashMap<>();
            busQueues.forEach((consumer, queue) -> pending.put(consumer, Http.array(new ArrayList<>(queue))));
            Map<String, String> taken = new LinkedHashMap<>();
            synchronized (busTaken) {
                busTaken.forEach((consumer, list) -> taken.put(consumer, Http.array(list)));
            }
            Http.json(exchange, 200, "{\"pending\":" + Http.members(pending) + ",\"taken\":" + Http.members(taken) + "}");
        } else {
            Http.text(exchange, 404, "unknown bus path");
        }
    }

    /** The bus's HTTP gateway: answers with the next reply queued for the action header, else 404. */
    private void gateway(HttpExchange exchange) throws IOException {
        Record record = record("gateway", exchange);
        Reply reply = take("gateway/" + record.headers.get("action"), null);
        if (reply == null) {
            Http.text(exchange, 404, "no reply queued for action " + record.headers.get("action"));
        } else {
            Http.send(exchange, reply.status, reply.contentType, reply.body);
        }
    }

    /** /hosts/{host}/...: answers with the next reply queued for the host (and path), else 404. */
    private void host(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/hosts/".length());
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        record("hosts/" + host, exchange);
        Reply reply = take("hosts/" + host, path);
        if (reply == null) {
            Http.text(exchange, 404, "no reply queued for host " + host + " path " + path);
        } else {
            Http.send(exchange, reply.status, reply.contentType, reply.body);
        }
    }

    /** xxl-job admin API for executors: api/registry, api/registryRemove, api/callback. */
    private void xxlJob(HttpExchange exchange) throws IOException {
        record("xxl", exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/api/registry") || path.endsWith("/api/registryRemove") || path.endsWith("/api/callback")) {
            Http.json(exchange, 200, XXL_OK);
        } else {
            Http.json(exchange, 404, "{\"code\":500,\"msg\":\"unknown api\",\"content\":null}");
        }
    }

    /**
     * POST /admin/gateway/replies/{action} and POST /admin/hosts/{host}/replies[?path=/p] queue a
     * reply (query status, default 200, and contentType); GET /admin/gateway/requests[?action=a],
     * /admin/hosts/{host}/requests and /admin/xxl/requests[?api=callback] read the records back.
     */
    private void admin(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/admin/".length());
        String[] parts = path.split("/");
        Map<String, String> query = Http.decode(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        String key = null;
        if (post && parts.length == 3 && "gateway".equals(parts[0]) && "replies".equals(parts[1])) {
            key = "gateway/" + parts[2];
        } else if (post && parts.length == 3 && "hosts".equals(parts[0]) && "replies".equals(parts[2])) {
            key = "hosts/" + parts[1];
        }
        if (key != null) {
            Reply reply = new Reply(query.get("path"), Integer.parseInt(query.getOrDefault("status", "200")),
                    query.getOrDefault("contentType", "application/json;charset=UTF-8"), Http.body(exchange));
            Deque<Reply> queue = replies.computeIfAbsent(key, k -> new ArrayDeque<>());
            synchronized (queue) {
                queue.add(reply);
            }
            Http.json(exchange, 200, "{\"code\":0}");
        } else if (!post && path.endsWith("/requests")) {
            List<String> out = new ArrayList<>();
            List<Record> list = records.getOrDefault(path.substring(0, path.length() - "/requests".length()), new ArrayList<>());
            synchronized (list) {
                for (Record r : list) {
                    if ((!query.containsKey("action") || query.get("action").equals(r.headers.get("action")))
                            && (!query.containsKey("api") || r.path.endsWith("/api/" + query.get("api")))) {
                        out.add(r.toJson());
                    }
                }
            }
            Http.json(exchange, 200, Http.array(out));
        } else {
            Http.text(exchange, 404, "unknown admin path");
        }
    }

    private Record record(String channel, HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        Record record = new Record(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, new String(Http.body(exchange), StandardCharsets.UTF_8));
        List<Record> list = records.computeIfAbsent(channel, k -> new ArrayList<>());
        synchronized (list) {
            list.add(record);
        }
        return record;
    }

    /** First queued reply for the key whose path matches (a reply without a path matches any). */
    private Reply take(String key, String path) {
        Deque<Reply> queue = replies.get(key);
        if (queue == null) {
            return null;
        }
        synchronized (queue) {
            for (Iterator<Reply> it = queue.iterator(); it.hasNext(); ) {
                Reply reply = it.next();
                if (reply.path == null || Objects.equals(reply.path, path)) {
                    it.remove();
                    return reply;
                }
            }
        }
        return null;
    }

    private static final class Record {
        final String method;
        final String path;
        final String query;
        final Map<String, String> headers;
        final String body;

        Record(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String toJson() {
            return "{\"method\":" + Http.str(method) + ",\"path\":" + Http.str(path) + ",\"query\":" + Http.str(query)
                    + ",\"headers\":" + Http.object(headers) + ",\"body\":" + Http.str(body) + "}";
        }
    }

    private static final class Reply {
        final String path;
        final int status;
        final String contentType;
        final byte[] body;

        Reply(String path, int status, String contentType, byte[] body) {
            this.path = path;
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
