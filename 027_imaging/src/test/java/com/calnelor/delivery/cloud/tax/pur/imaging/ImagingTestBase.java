package com.calnelor.delivery.cloud.tax.pur.imaging;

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
import java.nio.file.Files;
import java.nio.file.Path;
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
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Imaging application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, hosts, xxl-job admin) started in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudImagingApplication.class,
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_imaging_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
public abstract class ImagingTestBase {

    static final HttpClient HTTP = HttpClient.newHttpClient();

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static final String STAND_IN_URL;

    static final int XXL_PORT;

    static final Path DUMP_FOLDER;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            STAND_IN = StandIn.start(0, 0);
            XXL_PORT = socket.getLocalPort();
            DUMP_FOLDER = Files.createTempDirectory("imaging-dump");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        STAND_IN_URL = "http://127.0.0.1:" + STAND_IN.getPort();
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", STAND_IN_URL);
        System.setProperty("IMAGING_DUMP_FOLDER", DUMP_FOLDER.toString());
        System.setProperty("xxl.job.executor.port", String.valueOf(XXL_PORT));
    }

    /** The ticket codes of the bus message, one ticket of each, in this order. */
    static final String[] TICKETS = {"ticketInvoice", "ticketAttachment", "ticketBus", "ticketMachine", "ticketPlane",
            "ticketQuota", "ticketTaxi", "ticketToll", "ticketTrain", "ticketUsedCar"};

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String http(String method, String url, String body, String... headers) {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(body));
        if (headers.length > 0) {
            request.headers(headers);
        }
        try {
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues the gateway's answer to the next request of the action (code 1 is success). */
    static void reply(String action, String body) {
        http("POST", STAND_IN_URL + "/admin/gateway/replies/" + action, body);
    }

    /** What the stand-in recorded for a channel ("gateway?action=a", "hosts/h", "xxl?api=callback"). */
    static JsonNode recorded(String channel) throws IOException {
        String[] parts = channel.split("\\?");
        return JSON.readTree(http("GET", STAND_IN_URL + "/admin/" + parts[0] + "/requests" + (parts.length > 1 ? "?" + parts[1] : ""), ""));
    }

    /** Triggers a job as the xxl-job admin does: POST /run on the executor with the access token. */
    static JsonNode runJob(int logId, String handler, String params) throws IOException {
        Map<String, Object> trigger = Map.of("jobId", logId, "executorHandler", handler, "executorParams", params,
                "executorBlockStrategy", "SERIAL_EXECUTION", "glueType", "BEAN", "logId", logId,
                "logDateTime", System.currentTimeMillis(), "broadcastTotal", 1);
        return JSON.readTree(http("POST", "http://127.0.0.1:" + XXL_PORT + "/run", JSON.writeValueAsString(trigger),
                "XXL-JOB-ACCESS-TOKEN", "default_token"));
    }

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
        String origin = STAND_IN_URL + "/hosts/origin/img/" + billCode + ".jpg";
        post("/apollo/sealedRecMessage", billMessage(billCode, origin, origin.replace(".jpg", ".pdf")));
        return origin;
    }

    JsonNode post(String path, Object body) throws Exception {
        return perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)));
    }

    JsonNode get(String path) throws Exception {
        return perform(MockMvcRequestBuilders.get(path));
    }

    JsonNode perform(MockHttpServletRequestBuilder request) throws Exception {
        return JSON.readTree(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
