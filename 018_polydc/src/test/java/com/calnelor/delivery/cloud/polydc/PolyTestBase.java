package com.calnelor.delivery.cloud.polydc;

import com.calnelor.delivery.cloud.tax.sale.DeliveryCloudSellerApplication;
import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Poly seller application (the Seller main class with 018, 029 and 030) as one context for all
 * tests of the module. Started before it, in-process on free ports: the stand-in (Nacos, bus,
 * gateway, xxl-job admin, the customer hosts and the auth centre's token key as recorded hosts)
 * and a GreenMail SMTP server.
 */
@SpringBootTest(classes = DeliveryCloudSellerApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_polydc_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class PolyTestBase {

    static final HttpClient HTTP = HttpClient.newHttpClient();

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static final GreenMail MAIL;

    static final int XXL_PORT;

    /** The auth centre's key pair: its public key is served as the token key, tokens are signed with the private one. */
    static final KeyPair KEYS;

    static {
        try (ServerSocket xxl = new ServerSocket(0); ServerSocket smtp = new ServerSocket(0)) {
            XXL_PORT = xxl.getLocalPort();
            MAIL = new GreenMail(new ServerSetup(smtp.getLocalPort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
            STAND_IN = StandIn.start(0, 0);
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        MAIL.start();
        System.setProperty("MAIL_PORT", String.valueOf(MAIL.getSmtp().getPort()));
        System.setProperty("xxl.job.executor.port", String.valueOf(XXL_PORT));
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", standIn(""));
        // the auth centre "oauth" is the stand-in's host recorder, registered anew every 5 s (as its beat)
        Thread oauth = new Thread(() -> {
            while (true) {
                http("POST", "http://127.0.0.1:" + STAND_IN.getNacosPort() + "/nacos/v1/ns/instance?serviceName=oauth&ip=127.0.0.1&port="
                        + STAND_IN.getPort(), "");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        oauth.setDaemon(true);
        oauth.start();
        http("POST", standIn("/admin/hosts/oauth/replies?path=/oauth/token_key"),
                "{\"value\":\"" + Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()) + "\"}");
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String standIn(String path) {
        return "http://127.0.0.1:" + STAND_IN.getPort() + path;
    }

    static String http(String method, String url, String body, String... headers) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json");
        if (headers.length > 0) {
            request.headers(headers);
        }
        try {
            return HTTP.send(request.method(method, HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bus message as an outside system sends it, the payload as JSON text. */
    static void postBus(String requestName, Map<String, String> others, Object payload) throws IOException {
        http("POST", standIn("/bus/messages"), JSON.writeValueAsString(Map.of("header", Map.of("msgId", unique("M"),
                "requestName", requestName, "others", others), "payload", Map.of("obj", JSON.writeValueAsString(payload)))));
    }

    /** Queues the gateway's next answer for an action. */
    static void reply(String action, String body) {
        http("POST", standIn("/admin/gateway/replies/" + action), body);
    }

    /** Queues an outside host's next answer for a path. */
    static void replyHost(String host, String path, int status, String body) {
        http("POST", standIn("/admin/hosts/" + host + "/replies?path=" + path + "&status=" + status), body);
    }

    /** The JSON body of the last request the gateway received for an action. */
    static JsonNode lastSent(String action) throws IOException {
        JsonNode records = JSON.readTree(http("GET", standIn("/admin/gateway/requests?action=" + action), ""));
        return JSON.readTree(records.get(records.size() - 1).get("body").asText());
    }

    /** The requests an outside host received on a path whose body contains the text. */
    static List<JsonNode> hostRequests(String host, String path, String text) {
        List<JsonNode> found = new ArrayList<>();
        try {
            for (JsonNode record : JSON.readTree(http("GET", standIn("/admin/hosts/" + host + "/requests"), ""))) {
                if (record.get("path").asText().equals("/hosts/" + host + path) && record.get("body").asText().contains(text)) {
                    found.add(record);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** Triggers a job as the xxl-job admin does: POST /run on the executor with the access token. */
    static JsonNode runJob(String handler, String params) throws IOException {
        Map<String, Object> trigger = Map.of("jobId", handler.hashCode() & 0xffff, "executorHandler", handler, "executorParams", params,
                "executorBlockStrategy", "SERIAL_EXECUTION", "glueType", "BEAN", "logId", 1,
                "logDateTime", System.currentTimeMillis(), "broadcastTotal", 1);
        return JSON.readTree(http("POST", "http://127.0.0.1:" + XXL_PORT + "/run", JSON.writeValueAsString(trigger),
                "XXL-JOB-ACCESS-TOKEN", "default_token"));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    /** A bearer token of the auth centre for a user holding the given permissions. */
    static String token(String... perms) {
        return "Bearer " + Jwts.builder().claim("user_name", "tester").claim("authorities", List.of(perms))
                .setExpiration(new Date(System.currentTimeMillis() + 600_000)).signWith(SignatureAlgorithm.RS256, KEYS.getPrivate()).compact();
    }

    JsonNode post(String path, Object body, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).header(HttpHeaders.AUTHORIZATION, token(perms))
                .contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    Object column(String sql, Object... args) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, args);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }
}
