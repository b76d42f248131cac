package com.calnelor.delivery.cloud.tax.pur.verify;

import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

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
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The Verify application as one context for all tests of the module, with the stand-in (Nacos, bus,
 * gateway, the auth centre's token key as an outside host) started in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudVerifyApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_verify_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class VerifyTestBase {

    static final HttpClient HTTP = HttpClient.newHttpClient();

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    /** The auth centre's key pair: its public key is served as the token key, tokens are signed with the private one. */
    static final KeyPair KEYS;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            STAND_IN = StandIn.start(0, 0);
            System.setProperty("xxl.job.executor.port", String.valueOf(socket.getLocalPort()));
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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

    static String http(String method, String url, String body) {
        try {
            return HTTP.send(HttpRequest.newBuilder(URI.create(url)).method(method, HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bus message as an outside system sends it (business number = message id), the payload as JSON text. */
    static void postBus(String msgId, String requestName, Object payload) throws IOException {
        http("POST", standIn("/bus/messages"), JSON.writeValueAsString(Map.of("header", Map.of("msgId", msgId, "requestName", requestName,
                "others", Map.of("businessNo", msgId)),
                "payload", Map.of("obj", JSON.writeValueAsString(payload)))));
    }

    /** The requests the gateway stand-in recorded for the action. */
    static JsonNode gatewayRequests(String action) throws IOException {
        return JSON.readTree(http("GET", standIn("/admin/gateway/requests?action=" + action), ""));
    }

    /** A bearer token of the auth centre for a user holding the given permissions. */
    static String token(String... perms) {
        return "Bearer " + Jwts.builder().claim("user_name", "tester").claim("authorities", List.of(perms))
                .setExpiration(new Date(System.currentTimeMillis() + 600_000)).signWith(SignatureAlgorithm.RS256, KEYS.getPrivate()).compact();
    }

    JsonNode perform(MockHttpServletRequestBuilder request, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
