package com.calnelor.delivery.cloud.tax.usercenter;

import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The User centre application as one context for all tests of the module, on a random port (other
 * apps reach it by name through Nacos), with the stand-in (Nacos, gateway, xxl-job admin) started
 * in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudUserCenterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_usercenter_test?createDatabaseIfNotExist=true",
                "spring.cloud.nacos.discovery.ip=127.0.0.1"})
@AutoConfigureMockMvc
public abstract class UserCenterTestBase {

    static final HttpClient HTTP = HttpClient.newHttpClient();

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            STAND_IN = StandIn.start(0, 0);
            System.setProperty("xxl.job.executor.port", String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", "http://127.0.0.1:" + STAND_IN.getPort());
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String http(String method, String path, String body) {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + STAND_IN.getPort() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)).build();
        try {
            return HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Queues the gateway's next answer to a remote call (action = XOIDCService/XUserCenterService method).
     */
    static void reply(String action, int status, String body) {
        http("POST", "/admin/gateway/replies/" + action + "?status=" + status, body);
    }

    /**
     * Bodies the gateway recorded for an action.
     */
    static String recorded(String action) throws IOException {
        StringBuilder bodies = new StringBuilder();
        JSON.readTree(http("GET", "/admin/gateway/requests?action=" + action, null)).forEach(r -> bodies.append(r.get("body").asText()).append('\n'));
        return bodies.toString();
    }

    JsonNode post(String path, Object body) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
