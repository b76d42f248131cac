package com.calnelor.delivery.cloud.cqp.purchaser;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The CQP purchaser application as one context for all tests of the module, with the stand-in
 * (Nacos, bus, gateway, hosts, xxl-job admin, the auth centre's token key as an outside host)
 * started in-process on free ports before it; the Invoice auth service "auth" is the stand-in's
 * host recorder.
 */
@SpringBootTest(classes = CQPPurchaserApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_cqp_purchaser_test?createDatabaseIfNotExist=true",
        "delivery.cloud.invoiceAuth.invoiceAuthRequest=http://auth/hosts/auth/auth/open/api/invoiceAuthRequest",
        "delivery.cloud.cqp.company-mappings.K001.inca-system-code=A",
        "delivery.cloud.cqp.company-mappings.K001.inca-company-code=INCA01",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class CqpPurchaserTestBase extends JwtTestSupport {

    static {
        xxlOnFreePort();
        // the Invoice auth service "auth" is the stand-in's host recorder
        register("auth", STAND_IN.getPort());
        publishConfig("dict.properties", dict("BUSINESS_TAG[0]", "PURCHASE_TYPE", "采购")
                + dict("BUSINESS_TAG[1]", "INTERNAL_CURRENT_ACCOUNT", "内部往来") + dict("TAX_PERIOD[0]", "202601", "202601"));
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String dict(String item, String code, String name) {
        String prefix = "delivery.cloud.cache.dict.items." + item + ".";
        return prefix + "code=" + code + "\n" + prefix + "name=" + name + "\n" + prefix + "value=" + code + "\n";
    }

    /** Bodies of what the stand-in recorded for a host ("esb", "auth") or the gateway ("gateway?action=a") that mention the text, with the path. */
    static List<JsonNode> recorded(String channel, String text) throws Exception {
        List<JsonNode> bodies = new ArrayList<>();
        for (JsonNode record : recorded((channel.startsWith("gateway") ? "" : "hosts/") + channel)) {
            if (record.path("body").asText().contains(text)) {
                bodies.add(JSON.createObjectNode().put("path", record.path("path").asText()).set("body", JSON.readTree(record.path("body").asText())));
            }
        }
        return bodies;
    }

    /** Posts an ESB request报文 with the body to the endpoint, with a token holding the permission; the ESB answer. */
    JsonNode esb(String path, Object body, String perm) throws Exception {
        String envelope = JSON.writeValueAsString(Map.of("request", Map.of("head", Map.of("bizTransactionId", unique("TX")), "body", body)));
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(envelope)
                        .header(HttpHeaders.AUTHORIZATION, token(perm)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)).path("response");
    }

    /** A stored invoice (purchaser_invoice_main row). */
    void invoice(String no, String taxNo, String amountWithTax, String ext5) {
        jdbcTemplate.update("insert into purchaser_invoice_main (invoice_no, invoice_code, purchaser_tax_no, amount_with_tax, ext5) values (?, ?, ?, ?, ?)",
                no, "C" + no, taxNo, amountWithTax, ext5);
    }

    Map<String, Object> row(String sql, Object... args) {
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, args);
        return rows.isEmpty() ? Map.of() : rows.get(0);
    }
}
