package com.calnelor.delivery.cloud.tax.sale;

import com.calnelor.core.remote.domain.sellerInvoice.InvoiceAutoMakeResponse;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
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
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Seller application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin) started in-process on free ports before it.
 */
@SpringBootTest(classes = {DeliveryCloudSellerApplication.class, SellerTestBase.TestRetryTarget.class},
        properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_seller_test?createDatabaseIfNotExist=true",
                "calnelor.janus.tcp.customer-no=C-TEST"})
@AutoConfigureMockMvc
public abstract class SellerTestBase {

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

    /**
     * Stands in for the customer push (018) behind the auto-make dispatch: asks for a retry, so the
     * call stays queued in aop_retryable_queue.
     */
    @Component
    public static class TestRetryTarget {

        @RetryableDispatcher("autoMakeInoiceType")
        public ViewResult<?> autoMake(InvoiceAutoMakeResponse response) {
            return ViewResult.of(ResultCode.RETRY_WITH, response.getCode());
        }
    }

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String http(String method, String path, String body) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + STAND_IN.getPort() + path))
                .header("Content-Type", "application/json");
        try {
            return HTTP.send(request.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                    : HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Queues the gateway's next answer for an action (status 500 makes the call fail).
     */
    static void reply(String action, int status, String body) {
        http("POST", "/admin/gateway/replies/" + action + "?status=" + status, body);
    }

    /**
     * The JSON bodies the gateway received for an action, oldest first.
     */
    static JsonNode sent(String action) throws IOException {
        JsonNode bodies = JSON.createArrayNode();
        for (JsonNode record : JSON.readTree(http("GET", "/admin/gateway/requests?action=" + action, null))) {
            ((com.fasterxml.jackson.databind.node.ArrayNode) bodies).add(JSON.readTree(record.get("body").asText()));
        }
        return bodies;
    }

    /**
     * Posts a message to the stand-in bus as an outside system sends it, the payload as JSON text.
     */
    static void postBus(String requestName, Map<String, String> others, Object payload) throws IOException {
        Map<String, Object> header = Map.of("msgId", unique("M"), "requestName", requestName, "others", others);
        http("POST", "/bus/messages", JSON.writeValueAsString(
                Map.of("header", header, "payload", Map.of("obj", JSON.writeValueAsString(payload)))));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    JsonNode post(String path, Object body) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
