package com.calnelor.delivery.cloud.cqp.purchaser;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The CQP purchaser application as one context for all tests of the module, with the stand-in
 * (Nacos, bus, gateway, hosts, xxl-job admin) started in-process on free ports before it; the
 * Invoice auth service "auth" is the stand-in's host recorder.
 */
@SpringBootTest(classes = CQPPurchaserApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_cqp_purchaser_test?createDatabaseIfNotExist=true",
        "delivery.cloud.invoiceAuth.invoiceAuthRequest=http://auth/hosts/auth/auth/open/api/invoiceAuthRequest",
        "delivery.cloud.cqp.company-mappings.K001.inca-system-code=A",
        "delivery.cloud.cqp.company-mappings.K001.inca-company-code=INCA01"})
@AutoConfigureMockMvc
public abstract class CqpPurchaserTestBase {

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
        System.setProperty("STANDIN_ADDR", standIn(""));
        // the Invoice auth service "auth" is the stand-in's host recorder, registered anew every 5 s (as its beat)
        Thread auth = new Thread(() -> {
            while (true) {
                http(nacos("/nacos/v1/ns/instance?serviceName=auth&ip=127.0.0.1&port=" + STAND_IN.getPort()), "");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        auth.setDaemon(true);
        auth.start();
        http(nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=dict.properties&content=" + URLEncoder.encode(
                dict("BUSINESS_TAG[0]", "PURCHASE_TYPE", "采购") + dict("BUSINESS_TAG[1]", "INTERNAL_CURRENT_ACCOUNT", "内部往来")
                        + dict("TAX_PERIOD[0]", "202601", "202601"), StandardCharsets.UTF_8)), "");
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + ThreadLocalRandom.current().nextInt(1000);
    }

    static String nacos(String path) {
        return "http://127.0.0.1:" + STAND_IN.getNacosPort() + path;
    }

    static String standIn(String path) {
        return "http://127.0.0.1:" + STAND_IN.getPort() + path;
    }

    static String dict(String item, String code, String name) {
        String prefix = "delivery.cloud.cache.dict.items." + item + ".";
        return prefix + "code=" + code + "\n" + prefix + "name=" + name + "\n" + prefix + "value=" + code + "\n";
    }

    static String http(String url, String body) {
        try {
            return HTTP.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bodies of what the stand-in recorded for a host ("esb", "auth") or the gateway ("gateway?action=a") that mention the text, with the path. */
    static List<JsonNode> recorded(String channel, String text) throws Exception {
        String[] parts = channel.split("\\?");
        String records = HTTP.send(HttpRequest.newBuilder(URI.create(standIn("/admin/" + ("gateway".equals(parts[0]) ? "" : "hosts/")
                + parts[0] + "/requests" + (parts.length > 1 ? "?" + parts[1] : "")))).build(), HttpResponse.BodyHandlers.ofString()).body();
        List<JsonNode> bodies = new ArrayList<>();
        for (JsonNode record : JSON.readTree(records)) {
            if (record.path("body").asText().contains(text)) {
                bodies.add(JSON.createObjectNode().put("path", record.path("path").asText()).set("body", JSON.readTree(record.path("body").asText())));
            }
        }
        return bodies;
    }

    /** Posts an ESB request报文 with the body to the endpoint; the ESB answer. */
    JsonNode esb(String path, Object body) throws Exception {
        String envelope = JSON.writeValueAsString(Map.of("request", Map.of("head", Map.of("bizTransactionId", unique("TX")), "body", body)));
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(envelope))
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
