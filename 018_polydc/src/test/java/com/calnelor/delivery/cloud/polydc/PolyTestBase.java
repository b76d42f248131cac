package com.calnelor.delivery.cloud.polydc;

import com.calnelor.delivery.cloud.tax.sale.DeliveryCloudSellerApplication;
import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
public abstract class PolyTestBase extends JwtTestSupport {

    static final GreenMail MAIL = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    static {
        MAIL.start();
        System.setProperty("MAIL_PORT", String.valueOf(MAIL.getSmtp().getPort()));
        xxlOnFreePort();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** The requests an outside host received on a path whose body contains the text. */
    static List<JsonNode> hostRequests(String host, String path, String text) {
        List<JsonNode> found = new ArrayList<>();
        try {
            for (JsonNode record : recorded("hosts/" + host)) {
                if (record.get("path").asText().equals("/hosts/" + host + path) && record.get("body").asText().contains(text)) {
                    found.add(record);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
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
