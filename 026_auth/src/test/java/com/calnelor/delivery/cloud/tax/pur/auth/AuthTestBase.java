package com.calnelor.delivery.cloud.tax.pur.auth;

import com.calnelor.standin.StandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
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
 * The Invoice auth application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin) started in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudAuthApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_auth_test?createDatabaseIfNotExist=true",
        "xxl.job.executor.port=0"})
@AutoConfigureMockMvc
public abstract class AuthTestBase {

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static {
        try {
            STAND_IN = StandIn.start(0, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", "http://127.0.0.1:" + STAND_IN.getPort());
        StringBuilder dict = new StringBuilder();
        String[] types = {"s", "ct", "v", "se"};
        for (int i = 0; i < types.length; i++) {
            String item = "delivery.cloud.cache.dict.items.AUTH_INVOICE_TYPE[" + i + "].";
            dict.append(item).append("code=").append(types[i]).append('\n').append(item).append("value=").append(types[i]).append('\n');
        }
        http("POST", nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=dict.properties&content="
                + URLEncoder.encode(dict.toString(), StandardCharsets.UTF_8)), "");
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String nacos(String path) {
        return "http://127.0.0.1:" + STAND_IN.getNacosPort() + path;
    }

    static String standIn(String path) {
        return "http://127.0.0.1:" + STAND_IN.getPort() + path;
    }

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String http(String method, String url, String body) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build();
        try {
            return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonNode post(String path, Object body) throws Exception {
        String content = body instanceof String ? (String) body : JSON.writeValueAsString(body);
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(content))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
