package com.calnelor.delivery.cloud.tax.logistics;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchInvoker;
import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Logistics application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin) started in-process on free ports before it.
 */
@SpringBootTest(classes = {DeliveryCloudLogisticsApplication.class, LogisticsTestBase.TestDispatchTarget.class},
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_logistics_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
public abstract class LogisticsTestBase {

    static final String TEST_EVT = "logisticsTestDispatch";

    static final HttpClient HTTP = HttpClient.newHttpClient();

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static final int XXL_PORT;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            STAND_IN = StandIn.start(0, 0);
            XXL_PORT = socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", "http://127.0.0.1:" + STAND_IN.getPort());
        System.setProperty("xxl.job.executor.port", String.valueOf(XXL_PORT));
        publishConfig("dict.properties", dictItem("v1"));
        publishConfig("roles.properties", "delivery.cloud.cache.roles.perms.9[0]=logistics:view");
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * A dispatch invoker that answers with the code it is given (449 asks for a retry).
     */
    @Component
    public static class TestDispatchTarget {

        @DataDispatchInvoker(TEST_EVT)
        public GlobalResult dispatch(Integer code) {
            return ViewResult.of(code, "dispatched");
        }
    }

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String dictItem(String value) {
        String item = "delivery.cloud.cache.dict.items.LOGISTICS_TEST[0].";
        return item + "code=c1\n" + item + "name=n1\n" + item + "value=" + value;
    }

    static String http(String url, String body, String... headers) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).headers("Content-Type", "application/json");
        if (headers.length > 0) {
            request.headers(headers);
        }
        try {
            return HTTP.send(request.POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void publishConfig(String dataId, String content) {
        http("http://127.0.0.1:" + STAND_IN.getNacosPort() + "/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=" + dataId
                + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8), "");
    }

    /**
     * A bus message as an outside system sends it, the payload as JSON text.
     */
    static Map<String, Object> message(String msgId, String requestName, String payload) {
        return Map.of("header", Map.of("msgId", msgId, "requestName", requestName, "others", Map.of("businessNo", msgId)),
                "payload", Map.of("obj", payload));
    }

    static void postBus(Map<String, Object> message) throws IOException {
        http("http://127.0.0.1:" + STAND_IN.getPort() + "/bus/messages", JSON.writeValueAsString(message));
    }

    /**
     * Triggers a job as the xxl-job admin does: POST /run on the executor with the access token.
     */
    static JsonNode runJob(int jobId, String handler, String params) throws IOException {
        Map<String, Object> trigger = Map.of("jobId", jobId, "executorHandler", handler, "executorParams", params,
                "executorBlockStrategy", "SERIAL_EXECUTION", "glueType", "BEAN", "logId", jobId,
                "logDateTime", System.currentTimeMillis(), "broadcastTotal", 1);
        return JSON.readTree(http("http://127.0.0.1:" + XXL_PORT + "/run", JSON.writeValueAsString(trigger),
                "XXL-JOB-ACCESS-TOKEN", "default_token"));
    }

    JsonNode post(String path, Object body) throws Exception {
        return perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)));
    }

    JsonNode get(String path) throws Exception {
        return perform(MockMvcRequestBuilders.get(path));
    }

    private JsonNode perform(MockHttpServletRequestBuilder request) throws Exception {
        return JSON.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
