package com.calnelor.delivery.cloud.tax.pur.ocr;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The OCR application as one context for all tests of the module, with the stand-in (Nacos, bus,
 * gateway, the auth centre's token key as an outside host) started in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudOcrApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_ocr_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class OcrTestBase extends JwtTestSupport {

    static {
        xxlOnFreePort();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** A bus message as an outside system sends it, the payload as JSON text. */
    static void postBus(String msgId, String requestName, Object payload) throws IOException {
        postBus("ocr", Map.of("header", Map.of("msgId", msgId, "requestName", requestName), "payload", Map.of("obj", JSON.writeValueAsString(payload))));
    }

    JsonNode perform(MockHttpServletRequestBuilder request, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
