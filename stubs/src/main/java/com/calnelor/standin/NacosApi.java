// Stand-in for a Nacos server: the HTTP API nacos-client 1.4.1 calls (naming: instance
// register/deregister/beat/list, service list, metrics; config: get/publish/remove and the MD5
// long-poll listener), kept in memory.
package com.calnelor.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NacosApi {

    private static final Logger log = LoggerFactory.getLogger(NacosApi.class);

    private static final String GROUP_SPLITTER = "@@";

    private static final String WORD = Character.toString((char) 2);

    private static final String LINE = Character.toString((char) 1);

    private static final long UNHEALTHY_MILLIS = 15000L;

    private static final long EXPIRE_MILLIS = 30000L;

    /** namespace + "|" + grouped service name -> instances by ip:port:cluster. */
    private final Map<String, Map<String, Instance>> services = new LinkedHashMap<>();

    /** dataId WORD group WORD tenant -> config; also the monitor long-polls wait on. */
    private final Map<String, Config> configs = new LinkedHashMap<>();

    void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Http.body(exchange);
            Map<String, String> p = Http.params(exchange, body);
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            switch (path) {
                case "/nacos/v1/ns/instance":
                    instance(exchange, method, p);
                    break;
                case "/nacos/v1/ns/instance/beat":
                    beat(exchange, p);
                    break;
                case "/nacos/v1/ns/instance/list":
                    list(exchange, p);
                    break;
                case "/nacos/v1/ns/service/list":
                    serviceList(exchange, p);
                    break;
                case "/nacos/v1/ns/operator/metrics":
                    Http.json(exchange, 200, "{\"status\":\"UP\"}");
                    break;
                case "/nacos/v1/cs/configs":
                    config(exchange, method, p);
                    break;
                case "/nacos/v1/cs/configs/listener":
                    listen(exchange, p);
                    break;
                default:
                    Http.text(exchange, 404, "unknown path " + path);
            }
        } catch (Exception e) {
            log.warn("Nacos stand-in failed on {}", exchange.getRequestURI(), e);
            Http.text(exchange, 500, String.valueOf(e));
        }
    }

    private static String namespace(Map<String, String> p) {
        String ns = p.get("namespaceId");
        return ns == null || ns.isEmpty() ? "public" : ns;
    }

    private static String groupedName(Map<String, String> p) {
        String name = p.get("serviceName");
        String group = p.getOrDefault("groupName", "");
        return name.contains(GROUP_SPLITTER) ? name : (group.isEmpty() ? "DEFAULT_GROUP" : group) + GROUP_SPLITTER + name;
    }

    private static String cluster(Map<String, String> p) {
        String cluster = p.get("clusterName");
        return cluster == null || cluster.isEmpty() ? "DEFAULT" : cluster;
    }

    private void instance(HttpExchange exchange, String method, Map<String, String> p) throws IOException {
        String service = namespace(p) + "|" + groupedName(p);
        String key = p.get("ip") + ":" + p.get("port") + ":" + cluster(p);
        synchronized (services) {
            if ("POST".equals(method)) {
                Instance i = new Instance();
                i.ip = p.get("ip");
                i.port = Integer.parseInt(p.get("port"));
                i.cluster = cluster(p);
                i.serviceName = groupedName(p);
                i.weight = Double.parseDouble(p.getOrDefault("weight", "1.0"));
                i.enabled = !"false".equals(p.get("enable"));
                i.ephemeral = !"false".equals(p.get("ephemeral"));
                String metadata = p.get("metadata");
                i.metadata = metadata == null || metadata.isEmpty() ? "{}" : metadata;
                i.lastBeat = System.currentTimeMillis();
                services.computeIfAbsent(service, k -> new LinkedHashMap<>()).put(key, i);
            } else if ("DELETE".equals(method)) {
                services.getOrDefault(service, new LinkedHashMap<>()).remove(key);
            } else {
                Http.text(exchange, 405, "method not supported");
                return;
            }
        }
        Http.text(exchange, 200, "ok");
    }

    private void beat(HttpExchange exchange, Map<String, String> p) throws IOException {
        Instance i;
        synchronized (services) {
            i = services.getOrDefault(namespace(p) + "|" + groupedName(p), new LinkedHashMap<>())
                    .get(p.get("ip") + ":" + p.get("port") + ":" + cluster(p));
            if (i != null) {
                i.lastBeat = System.currentTimeMillis();
            }
        }
        // 10200 = ok, 20404 = unknown instance (the client then registers again)
        Http.json(exchange, 200, "{\"clientBeatInterval\":5000,\"code\":" + (i == null ? 20404 : 10200)
                + ",\"lightBeatEnabled\":true}");
    }

    private void list(HttpExchange exchange, Map<String, String> p) throws IOException {
        String name = groupedName(p);
        String clusters = p.getOrDefault("clusters", "");
        List<String> wanted = clusters.isEmpty() ? List.of() : List.of(clusters.split(","));
        boolean healthyOnly = "true".equals(p.get("healthyOnly"));
        List<String> hosts = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (services) {
            Map<String, Instance> instances = services.getOrDefault(namespace(p) + "|" + name, new LinkedHashMap<>());
            for (Iterator<Instance> it = instances.values().iterator(); it.hasNext(); ) {
                Instance i = it.next();
                boolean healthy = !i.ephemeral || now - i.lastBeat < UNHEALTHY_MILLIS;
                if (i.ephemeral && now - i.lastBeat > EXPIRE_MILLIS) {
                    it.remove();
                } else if ((wanted.isEmpty() || wanted.contains(i.cluster)) && (healthy || !healthyOnly)) {
                    hosts.add(i.toJson(healthy));
                }
            }
        }
        Http.json(exchange, 200, "{\"name\":" + Http.str(name) + ",\"groupName\":"
                + Http.str(name.substring(0, name.indexOf(GROUP_SPLITTER))) + ",\"clusters\":" + Http.str(clusters)
                + ",\"cacheMillis\":3000,\"hosts\":" + Http.array(hosts) + ",\"lastRefTime\":" + now
                + ",\"checksum\":\"\",\"allIPs\":false,\"reachProtectionThreshold\":false,\"valid\":true}");
    }

    private void serviceList(HttpExchange exchange, Map<String, String> p) throws IOException {
        String prefix = namespace(p) + "|" + (p.getOrDefault("groupName", "").isEmpty() ? "DEFAULT_GROUP" : p.get("groupName")) + GROUP_SPLITTER;
        TreeSet<String> names = new TreeSet<>();
        synchronized (services) {
            services.keySet().stream().filter(k -> k.startsWith(prefix)).forEach(k -> names.add(k.substring(prefix.length())));
        }
        int pageNo = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        List<String> page = new ArrayList<>();
        names.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).forEach(n -> page.add(Http.str(n)));
        Http.json(exchange, 200, "{\"count\":" + names.size() + ",\"doms\":" + Http.array(page) + "}");
    }

    private static String configKey(String dataId, String group, String tenant) {
        return dataId + WORD + (group == null || group.isEmpty() ? "DEFAULT_GROUP" : group) + WORD + (tenant == null ? "" : tenant);
    }

    private void config(HttpExchange exchange, String method, Map<String, String> p) throws IOException {
        String key = configKey(p.get("dataId"), p.get("group"), p.get("tenant"));
        synchronized (configs) {
            switch (method) {
                case "GET":
                    Config c = configs.get(key);
                    if (c == null) {
                        Http.text(exchange, 404, "config data not exist");
                        return;
                    }
                    if (c.type != null) {
                        exchange.getResponseHeaders().set("Config-Type", c.type);
                    }
                    Http.text(exchange, 200, c.content);
                    return;
                case "POST":
                    Config config = new Config();
                    config.content = p.get("content");
                    config.type = p.get("type");
                    config.md5 = md5(config.content);
                    configs.put(key, config);
                    break;
                case "DELETE":
                    configs.remove(key);
                    break;
                default:
                    Http.text(exchange, 405, "method not supported");
                    return;
            }
            configs.notifyAll();
        }
        Http.text(exchange, 200, "true");
    }

    /** Answers at once with the changed keys, or waits up to the client's timeout for a change. */
    private void listen(HttpExchange exchange, Map<String, String> p) throws IOException, InterruptedException {
        String timeout = exchange.getRequestHeaders().getFirst("Long-Pulling-Timeout");
        boolean noHangup = "true".equals(exchange.getRequestHeaders().getFirst("Long-Pulling-Timeout-No-Hangup"));
        long deadline = System.currentTimeMillis() + Math.max(0L, (timeout == null ? 30000L : Long.parseLong(timeout)) - 500L);
        String probe = p.getOrDefault("Listening-Configs", "");
        StringBuilder changed = new StringBuilder();
        synchronized (configs) {
            while (true) {
                for (String line : probe.split(LINE)) {
                    String[] w = line.split(WORD, -1);
                    if (w.length < 3) {
                        continue;
                    }
                    String tenant = w.length > 3 ? w[3] : "";
                    Config c = configs.get(configKey(w[0], w[1], tenant));
                    if (!(c == null ? "" : c.md5).equals(w[2])) {
                        changed.append(w[0]).append(WORD).append(w[1]);
                        changed.append(tenant.isEmpty() ? "" : WORD + tenant).append(LINE);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (changed.length() > 0 || noHangup || left <= 0) {
                    break;
                }
                configs.wait(left);
            }
        }
        Http.text(exchange, 200, URLEncoder.encode(changed.toString(), StandardCharsets.UTF_8));
    }

    private static String md5(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Instance {
        String ip;
        int port;
        String cluster;
        String serviceName;
        double weight;
        boolean enabled;
        boolean ephemeral;
        String metadata;
        long lastBeat;

        String toJson(boolean healthy) {
            return "{\"instanceId\":" + Http.str(ip + "#" + port + "#" + cluster + "#" + serviceName) + ",\"ip\":" + Http.str(ip)
                    + ",\"port\":" + port + ",\"weight\":" + weight + ",\"healthy\":" + healthy + ",\"enabled\":" + enabled
                    + ",\"ephemeral\":" + ephemeral + ",\"clusterName\":" + Http.str(cluster) + ",\"serviceName\":"
                    + Http.str(serviceName) + ",\"metadata\":" + metadata + "}";
        }
    }

    private static final class Config {
        String content;
        String type;
        String md5;
    }
}
