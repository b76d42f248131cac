/*
 * Drives the imaging application's ESB endpoints, bus consumer and jobs end to end. Each test
 * posts ESB-enveloped JSON through MockMvc with a bearer token that holds the endpoint's
 * permission. Outside calls answer with replies queued beforehand. The test then checks the ESB
 * reply head, the bill_info rows in the MariaDB test schema, and the calls recorded for the
 * gateway, the ESB host and the job admin. Rows can appear after the HTTP reply, so checks that
 * follow an asynchronous step poll with Awaitility. Each test keys its rows by a code from
 * unique(...) and counts only rows with that code.
 */
package com.calnelor.delivery.cloud.cqp.imaging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The CQP imaging application's jobs, one test each, through the started application (its own
 * settings: the old version owns the shared routes and image.syncBillTicket) and the stand-in
 * (Nacos, bus, gateway, ESB host, xxl-job admin, the auth centre's token key as an outside host)
 * started in-process before it.
 */
@SpringBootTest(classes = CQPImagingApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_cqp_imaging_test?createDatabaseIfNotExist=true",
        "delivery.cloud.cqp.company-mappings.K001.company-name=Kingdee Co",
        "delivery.cloud.cqp.company-mappings.K001.company-tax-no=91000000K001",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
class CqpImagingJobsTest extends JwtTestSupport {

    private static final String TODO = "imaging:bill:todo:upload";

    /** The permission of the ESB status push (spelt so on the endpoint). */
    private static final String STATUS = "imaging:bill:stauts:update";

    static {
        // Called from the static initialiser, which runs before the Spring test context for this
        // class is built.
        xxlOnFreePort();
    }

    @Autowired
    MockMvc mockMvc;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /** The ESB request报文 of a body: {"request":{"head":{"bizTransactionId"},"body"}}. */
    static Map<String, Object> esb(String txId, Object body) {
        // The envelope the ESB endpoints read; the reply echoes head.bizTransactionId, as the
        // image detail test checks.
        return Map.of("request", Map.of("head", Map.of("bizTransactionId", txId), "body", body));
    }

    /** A JSON post with a token holding the permissions. */
    JsonNode post(String path, Object body, String... perms) throws Exception {
        // Parses the reply body as UTF-8 and does not check the HTTP status, so a failed request
        // shows up when asInt reads 0 from a missing head code.
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)).header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        // count(*) always yields one non-null row, so the Integer unboxes to int.
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }

    /** Stores a bill as the ESB uploads its todo (company K001, scan needed), and waits for the row. */
    JsonNode uploadTodo(String billCode) throws Exception {
        // Company K001 is mapped by the test properties to the name Kingdee Co and the tax number
        // 91000000K001.
        JsonNode reply = post("/imaging/bill/uploadTodoForESB", esb(billCode, Map.of("billMain",
                Map.of("billCode", billCode, "orgCode", "K001", "purchaserName", "Caller Co", "userName", "U"))), TODO);
        // The reply can arrive before the row exists, so this polls until exactly one bill_info
        // row has the code.
        await().until(() -> count("select count(*) from bill_info where bill_code = ?", billCode) == 1);
        return reply;
    }

    @Test
    void esbImageDetailAndImageUrlUpdateAnswerInTheEsbEnvelope() throws Exception {
        String requestNo = unique("EURL");
        // The detail lookup answers the view URL and the OIDC call answers a login URL; the
        // expected body is the view URL with that login URL's ?token=T1 appended.
        reply("getImageDetails", "http://view/" + requestNo);
        reply("oidcGetUrl", "http://sso/login?token=T1");
        JsonNode detail = post("/imaging/url/getImageDetailForESB", esb("TX-" + requestNo, Map.of("requestNo", requestNo, "userId", "u1")),
                "imaging:url:detail");
        assertThat(detail.path("response").path("head").path("bizTransactionId").asText()).isEqualTo("TX-" + requestNo);
        assertThat(detail.path("response").path("body").asText()).isEqualTo("http://view/" + requestNo + "?token=T1");

        reply("updateImageUrl", "{\"code\":1}");
        // Here the body is a JSON string rather than a map, and the gateway call must still carry
        // the image URL.
        JsonNode updated = post("/imaging/url/updateImageUrlForESB", esb("TX2", "{\"imageId\":7,\"imageUrl\":\"http://img/" + requestNo + "\"}"),
                "imaging:url:update");
        assertThat(updated.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=updateImageUrl").toString()).contains("http://img/" + requestNo);
        // an image the platform does not know counts as updated
        reply("updateImageUrl", 404, "未找到该影像");
        JsonNode unknown = post("/imaging/url/updateImageUrlForESB", esb("TX3", Map.of("imageId", 8, "imageUrl", "http://img/8")), "imaging:url:update");
        assertThat(unknown.path("response").path("head").path("code").asInt()).isEqualTo(200);
    }

    @Test
    void esbTodoTakesTheKingdeeCompanyAndEsbStatusAlwaysAnswersSuccess() throws Exception {
        String billCode = unique("ETODO");
        // The gateway push carries K001's mapped tax number, and purchaser_name is stored as the
        // mapped Kingdee Co even though the request sent Caller Co.
        reply("pushBillTodo", "{\"code\":1}");
        assertThat(uploadTodo(billCode).path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=pushBillTodo").toString()).contains(billCode).contains("91000000K001");
        assertThat(count("select count(*) from bill_info where bill_code = ? and purchaser_name = 'Kingdee Co'", billCode)).isEqualTo(1);

        // Status 1 is written onto the bill; the next check reads it back.
        JsonNode status = post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", billCode, "status", "1")), STATUS);
        assertThat(status.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(count("select count(*) from bill_info where bill_code = ? and status = '1'", billCode)).isEqualTo(1);
        // An unknown bill still gets head code 200; only the message (不存在, "does not exist") tells
        // the caller.
        JsonNode unknown = post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", unique("NONE"))), STATUS);
        assertThat(unknown.path("response").path("head").path("code").asInt()).isEqualTo(200);
        assertThat(unknown.path("response").path("head").path("message").asText()).contains("不存在");
    }

    @Test
    void approvedBillGoesToDocuvixOnItsStatusChangeAndThroughTheDispatchDocuvixJob() throws Exception {
        String billCode = unique("EDOCU");
        uploadTodo(billCode);
        // Status 2 sends the bill to the ESB's docuvixBillTicket path and sets image_push to 1;
        // the wait covers that asynchronous push.
        post("/imaging/bill/pushBillStatusForESB", esb("TX", Map.of("billCode", billCode, "status", "2")), STATUS);
        await().until(() -> count("select count(*) from bill_info where bill_code = ? and image_push = 1", billCode) == 1);
        assertThat(recorded("hosts/esb").toString()).contains("/hosts/esb/docuvixBillTicket").contains(billCode);

        String waiting = unique("EJOB");
        // A bill inserted directly with status 2 and scan needed has never been pushed, which
        // leaves it to the job.
        jdbcTemplate.update("insert into bill_info (bill_code, status, is_need_scan) values (?, '2', '1')", waiting);
        long id = jdbcTemplate.queryForObject("select id from bill_info where bill_code = ?", Long.class, waiting);
        // Keeps the log id in 300000..399999 and ties it to this row, e.g. id 1234567 gives 300000
        // + 34567 = 334567.
        int logId = 300000 + (int) (id % 100000);
        // beginBillId is id - 1, which places the waiting bill inside the range the job scans.
        assertThat(runJob(logId, "dispatchDocuvix", "{\"beginBillId\":" + (id - 1) + "}").path("code").asInt()).isEqualTo(200);
        await().until(() -> recorded("hosts/esb").toString().contains(waiting));
        // The admin callback is recorded as JSON text inside a JSON string, hence the escaped
        // quotes around logId.
        await().until(() -> recorded("xxl?api=callback").toString().contains("\\\"logId\\\":" + logId));
    }

    @Test
    void billDataFromTheBusIsStoredAndSentToKingdeeWithItsInvoices() throws Exception {
        String billCode = unique("EKING");
        // The bill and its invoices travel as a JSON string in payload.obj, with paging fields for
        // a single page.
        String payload = JSON.writeValueAsString(Map.of("billInfo", Map.of("billCode", billCode, "userName", "U"),
                "invoiceInfo", List.of(Map.of("invoiceMain", Map.of("invoiceType", "s", "invoiceCode", "KC", "invoiceNo", billCode),
                        "invoiceDetail", List.of(Map.of("cargoName", "paper")))),
                "pushTime", 1700000000000L, "pageNo", 1, "pageSize", 10, "totalPage", 1));
        // requestName image.syncBillTicket selects the handler, and billDataStatus 1 rides in
        // header.others.
        post("/apollo/sealedRecMessage", Map.of("header", Map.of("msgId", billCode, "requestName", "image.syncBillTicket",
                "payLoadId", billCode, "others", Map.of("billDataStatus", "1")), "payload", Map.of("obj", payload)),
                "apollo:sealedrecmessage:handle");
        // The ESB receives the bill on syncBillTicket and the invoice number inside escaped JSON,
        // so both waits match text in the recorded bodies.
        await().until(() -> recorded("hosts/esb").toString().contains("/hosts/esb/syncBillTicket"));
        await().until(() -> recorded("hosts/esb").toString().contains("\\\"invoiceNo\\\":\\\"" + billCode));
        // A join count of exactly 1 means the bill has status 2 and exactly one page row and one
        // invoice detail row joined to it.
        assertThat(count("select count(*) from bill_info b join bill_page p on p.bill_code = b.bill_code"
                + " join bill_invoice_details d on d.bill_id = b.id where b.bill_code = ? and b.status = '2'", billCode)).isEqualTo(1);
    }
}
