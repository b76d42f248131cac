package com.calnelor.delivery.cloud.tax.pur.imaging;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Imaging application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, hosts, xxl-job admin, the auth centre's token key as an outside host) started
 * in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudImagingApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_imaging_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class ImagingTestBase extends JwtTestSupport {

    /** The permission of POST /apollo/sealedRecMessage. */
    static final String HANDLE = "apollo:sealedrecmessage:handle";

    static final Path DUMP_FOLDER;

    static {
        try {
            DUMP_FOLDER = Files.createTempDirectory("imaging-dump");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("IMAGING_DUMP_FOLDER", DUMP_FOLDER.toString());
        xxlOnFreePort();
    }

    /** The ticket codes of the bus message, one ticket of each, in this order. */
    static final String[] TICKETS = {"ticketInvoice", "ticketAttachment", "ticketBus", "ticketMachine", "ticketPlane",
            "ticketQuota", "ticketTaxi", "ticketToll", "ticketTrain", "ticketUsedCar"};

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** Whether the executor has called the admin back with success for the trigger's log id. */
    static boolean jobSucceeded(int logId) throws IOException {
        for (JsonNode record : recorded("xxl?api=callback")) {
            for (JsonNode callback : JSON.readTree(record.path("body").asText())) {
                if (callback.path("logId").asInt() == logId) {
                    return callback.path("executeResult").path("code").asInt() == 200;
                }
            }
        }
        return false;
    }

    /**
     * Page 1 of 1 of a bill as the bus sends it (request image.syncBillTicket, status 1): the bill
     * with its image URLs and one ticket of each code, the VAT invoice with one detail line.
     */
    static Map<String, Object> billMessage(String billCode, String imageUrl, String imageFileUrl) throws IOException {
        List<Map<String, Object>> invoices = new ArrayList<>();
        for (int i = 0; i < TICKETS.length; i++) {
            invoices.add(Map.of("invoiceMain", Map.of("ticketCode", TICKETS[i], "invoiceId", 500 + i, "imageId", 901 + i,
                    "invoiceCode", "C" + i, "invoiceNo", billCode), "invoiceDetail", List.of(Map.of("cargoName", "paper"))));
        }
        Map<String, Object> billInfo = Map.of("billCode", billCode, "billCodeType", "expensesBill", "userName", "U",
                "imageId", 900, "imageUrl", imageUrl, "imageFileUrl", imageFileUrl);
        String payload = JSON.writeValueAsString(Map.of("billInfo", billInfo, "invoiceInfo", invoices,
                "pushTime", 1700000000000L, "pageNo", 1, "pageSize", 10, "totalPage", 1));
        return Map.of("header", Map.of("msgId", billCode, "requestName", "image.syncBillTicket", "payLoadId", billCode,
                "others", Map.of("billDataStatus", "1")), "payload", Map.of("obj", payload));
    }

    /** Stores a bill through the bus message, pushed to the application as the bus's listener does. */
    String storeBill(String billCode) throws Exception {
        String origin = standIn("/hosts/origin/img/" + billCode + ".jpg");
        post("/apollo/sealedRecMessage", billMessage(billCode, origin, origin.replace(".jpg", ".pdf")), HANDLE);
        return origin;
    }

    JsonNode post(String path, Object body, String... perms) throws Exception {
        return perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)), perms);
    }

    JsonNode get(String path, String... perms) throws Exception {
        return perform(MockMvcRequestBuilders.get(path), perms);
    }

    /** Performs the request with a token holding the permissions. */
    JsonNode perform(MockHttpServletRequestBuilder request, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
