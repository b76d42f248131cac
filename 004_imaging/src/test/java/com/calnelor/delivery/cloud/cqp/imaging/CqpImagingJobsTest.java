package com.calnelor.delivery.cloud.cqp.imaging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The CQP imaging application's jobs, one test each, through the started application (its own
 * settings: the old version owns the shared routes and image.syncBillTicket) and the stand-in
 * (Nacos, bus, gateway, ESB host, xxl-job admin) started in-process before it.
 */
@SpringBootTest(classes = CQPImagingApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_cqp_imaging_test?createDatabaseIfNotExist=true",
        "delivery.cloud.cqp.company-mappings.K001.company-name=Kingdee Co",
        "delivery.cloud.cqp.company-mappings.K001.company-tax-no=91000000K001"})
@AutoConfigureMockMvc
class CqpImagingJobsTest {

    static final ObjectMapper JSON = new ObjectMapper();

    static final StandIn STAND_IN;

    static final String STAND_IN_URL;

    static final int XXL_PORT;

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            STAND_IN = StandIn.start(0, 0);
            XXL_PORT = socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        STAND_IN_URL = "http://127.0.0.1:" + STAND_IN.getPort();
        System.setProperty("NACOS_ADDR", "127.0.0.1:" + STAND_IN.getNacosPort());
        System.setProperty("STANDIN_ADDR", STAND_IN_URL);
        System.setProperty("xxl.job.executor.port", String.valueOf(XXL_PORT));
    }

    @Autowired
    MockMvc mockMvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    static String unique(String prefix) {
        return prefix + System.currentTimeMillis() + ThreadLocalRandom.current().nextInt(1000);
    }

    static String http(String method, String url, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(body));
        if (headers.length > 0) {
            request.headers(headers);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** What the stand-in recorded for a channel ("gateway?action=a", "hosts/esb", "xxl?api=callback"). */
    static String recorded(String channel) throws Exception {
        String[] parts = channel.split("\\?");
        return http("GET", STAND_IN_URL + "/admin/" + parts[0] + "/requests" + (parts.length > 1 ? "?" + parts[1] : ""), "");
    }

    /** The ESB request报文 of a body: {"request":{"head":{"bizTransactionId"},"body"}}. */
    static Map<String, Object> esb(String txId, Object body) {
        return Map.of("request", Map.of("head", Map.of("bizTransactionId", txId), "body", body));
    }

    JsonNode post(String path, Object body) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }

    /** Stores a bill as the ESB uploads its todo (company K001, scan needed), and waits for the row. */
    JsonNode uploadTodo(String billCode) throws Exception {
        JsonNode reply = post("/imaging/bill/uploadTodoForESB", esb(billCode, Map.of("billMain",
                Map.of("billCode", billCode, "orgCode", "K001", "purchaserName", "Caller Co", "userName", "U"))));
        await().until(() -> count("select count(*) from bill_info where bill_code = ?", billCode) == 1);
        return reply;
    }

    @Test
    void esbImageDetailAndImageUrlUpdateAnswerInTheEsbEnvelope() throws Exception {
        String requestNo = unique("EURL");
        http("POST", STAND_IN_URL + "/admin/gateway/replies/getImageDetails", "http://view/" + requestNo);
        http("POST", STAND_IN_URL + "/admin/gateway/replies/oidcGetUrl", "http://sso/login?token=T1");
        JsonNode detail = post("/imaging/url/getImageDetailForESB", esb("TX-" + requestNo, Map.of("requestNo", requestNo, "userId", "u1")));
        assertThat(detail.path("response").path("head").path("bizTransactionId").asText()).isEqualTo("TX-" + requestNo);
        assertThat(detail.path("response").path("body").asText()).isEqualTo("http://view/" + requestNo + "?token=T1");

        JsonNode updated = post("/imaging/url/updateImageUrlForESB", esb("TX2", "{\"imageId\":7,\"imageUrl\":\"http://img/" + requestNo + "\"}"));
        assertThat(updated.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=updateImageUrl")).contains("http://img/" + requestNo);
        // an image the platform does not know counts as updated
        http("POST", STAND_IN_URL + "/admin/gateway/replies/updateImageUrl?status=404", "未找到该影像");
        JsonNode unknown = post("/imaging/url/updateImageUrlForESB", esb("TX3", Map.of("imageId", 8, "imageUrl", "http://img/8")));
        assertThat(unknown.path("response").path("head").path("code").asInt()).isEqualTo(200);
    }

    @Test
    void esbTodoTakesTheKingdeeCompanyAndEsbStatusAlwaysAnswersSuccess() throws Exception {
        String billCode = unique("ETODO");
        assertThat(uploadTodo(billCode).path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=pushBillTodo")).contains(billCode).contains("91000000K001");
        assertThat(count("select count(*) from bill_info where bill_code = ? and purchaser_name = 'Kingdee Co'", billCode)).isEqualTo(1);

        JsonNode status = post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", billCode, "status", "1")));
        assertThat(status.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(count("select count(*) from bill_info where bill_code = ? and status = '1'", billCode)).isEqualTo(1);
        JsonNode unknown = post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", unique("NONE"))));
        assertThat(unknown.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(unknown.path("response").path("head").path("message").asText()).contains("不存在");
    }

    @Test
    void approvedBillGoesToDocuvixOnItsStatusChangeAndThroughTheDispatchDocuvixJob() throws Exception {
        String billCode = unique("EDOCU");
        uploadTodo(billCode);
        post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", billCode, "status", "2")));
        await().until(() -> count("select count(*) from bill_info where bill_code = ? and image_push = 1", billCode) == 1);
        assertThat(recorded("hosts/esb")).contains("/hosts/esb/docuvixBillTicket").contains(billCode);

        String waiting = unique("EJOB");
        jdbcTemplate.update("insert into bill_info (bill_code, status, is_need_scan) values (?, '2', '1')", waiting);
        long id = jdbcTemplate.queryForObject("select id from bill_info where bill_code = ?", Long.class, waiting);
        int logId = 300000 + (int) (id % 100000);
        Map<String, Object> trigger = Map.of("jobId", logId, "executorHandler", "dispatchDocuvix", "executorParams",
                "{\"beginBillId\":" + (id - 1) + "}", "executorBlockStrategy", "SERIAL_EXECUTION", "glueType", "BEAN",
                "logId", logId, "logDateTime", System.currentTimeMillis(), "broadcastTotal", 1);
        String run = http("POST", "http://127.0.0.1:" + XXL_PORT + "/run", JSON.writeValueAsString(trigger), "XXL-JOB-ACCESS-TOKEN", "default_token");
        assertThat(JSON.readTree(run).path("code").asInt()).isEqualTo(200);
        await().until(() -> recorded("hosts/esb").contains(waiting));
        await().until(() -> recorded("xxl?api=callback").contains("\\\"logId\\\":" + logId));
    }

    @Test
    void billDataFromTheBusIsStoredAndSentToKingdeeWithItsInvoices() throws Exception {
        String billCode = unique("EKING");
        String payload = JSON.writeValueAsString(Map.of("billInfo", Map.of("billCode", billCode, "userName", "U"),
                "invoiceInfo", List.of(Map.of("invoiceMain", Map.of("invoiceType", "s", "invoiceCode", "KC", "invoiceNo", billCode),
                        "invoiceDetail", List.of(Map.of("cargoName", "paper")))),
                "pushTime", 1700000000000L, "pageNo", 1, "pageSize", 10, "totalPage", 1));
        post("/apollo/sealedRecMessage", Map.of("header", Map.of("msgId", billCode, "requestName", "image.syncBillTicket",
                "payLoadId", billCode, "others", Map.of("billDataStatus", "1")), "payload", Map.of("obj", payload)));
        await().until(() -> recorded("hosts/esb").contains("/hosts/esb/syncBillTicket"));
        await().until(() -> recorded("hosts/esb").contains("\\\"invoiceNo\\\":\\\"" + billCode));
        assertThat(count("select count(*) from bill_info b join bill_page p on p.bill_code = b.bill_code"
                + " join bill_invoice_details d on d.bill_id = b.id where b.bill_code = ? and b.status = '2'", billCode)).isEqualTo(1);
    }
}
