package com.calnelor.delivery.cloud.tax.pur.purchaser;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Purchaser application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin, the auth centre's token key and token exchange as an outside host)
 * started in-process on free ports before it, and a fake user centre that a test registers in the
 * stand-in's Nacos under "usercenter".
 */
@SpringBootTest(classes = DeliveryCloudPurchaserApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_purchaser_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key",
        "delivery.cloud.secure.oauth.token-url=http://oauth/hosts/oauth/oauth/token"})
@AutoConfigureMockMvc
public abstract class PurchaserTestBase extends JwtTestSupport {

    static final int USER_CENTRE_PORT;

    static {
        xxlOnFreePort();
        try {
            USER_CENTRE_PORT = userCentre();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        publishConfig("dict.properties", dict("BUSINESS_OPERATION_TYPE[0]", "PURCHASER_INVOICEMNGT_PUSHV4", "21")
                + dict("AUTH_INVOICE_TYPE[0]", "s", "s") + dict("AUTH_INVOICE_TYPE[1]", "v", "v")
                + dict("REGEX[0]", "1", "[0-9\\\\s-]"));
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String dict(String item, String code, String value) {
        String prefix = "delivery.cloud.cache.dict.items." + item + ".";
        return prefix + "code=" + code + "\n" + prefix + "name=" + code + "\n" + prefix + "value=" + value + "\n";
    }

    /** A bus message with the message time, the payload as JSON text. */
    static void postBus(String requestName, String timestamp, Object payload) throws IOException {
        postBus("purchaser", requestName, Map.of("timestamp", timestamp), payload);
    }

    /** Bodies of the gateway requests of the action that mention the text. */
    static List<JsonNode> gatewayBodies(String action, String text) throws IOException {
        List<JsonNode> bodies = new CopyOnWriteArrayList<>();
        for (JsonNode record : recorded("gateway?action=" + action)) {
            if (record.path("body").asText().contains(text)) {
                bodies.add(JSON.readTree(record.path("body").asText()));
            }
        }
        return bodies;
    }

    /** A JSON post with a token holding the permissions. */
    JsonNode post(String path, Object body, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)).header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    Map<String, Object> row(String sql, Object... args) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, args);
        return rows.isEmpty() ? Map.of() : rows.get(0);
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
