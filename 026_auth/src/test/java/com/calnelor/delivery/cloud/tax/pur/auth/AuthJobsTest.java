/*
 * Runs the invoice auth application's endpoints and bus handling end to end against a real
 * database. Each test seeds purchaser_invoice_main rows under a unique invoice number, calls an
 * endpoint or posts a bus message, and then checks the stored rows, the recorded gateway requests
 * or the dispatch retry queue. The helpers share the fixed invoice code C1, so retry keywords take
 * the form invoiceNo_C1.
 */
package com.calnelor.delivery.cloud.tax.pur.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * The Invoice auth application's jobs, one test each, through the started application and the stand-in.
 */
class AuthJobsTest extends AuthTestBase {

    private static final String REQUEST = "/auth/open/api/invoiceAuthRequest";

    private static final String AUTH_RESULT_BACK = "authResultBack";

    private static final String BPUSH = "auth:result:bpush";

    /**
     * Inserts an invoice with code C1 and auth status 0, then reads its id back by number. The
     * number must be unique, because queryForObject fails when more than one row matches.
     */
    private long storeInvoice(String invoiceNo, String invoiceType) {
        jdbcTemplate.update("insert into purchaser_invoice_main (invoice_no, invoice_code, invoice_type, auth_status) values (?, 'C1', ?, 0)",
                invoiceNo, invoiceType);
        return jdbcTemplate.queryForObject("select id from purchaser_invoice_main where invoice_no = ?", Long.class, invoiceNo);
    }

    private void queueRetry(String invoiceNo) {
        // Queues one authResultBack retry keyed invoiceNo_C1, using a random id between 1 and
        // Long.MAX_VALUE - 1 in place of a fixed one.
        jdbcTemplate.update("insert into dispatch_retry_queue (id, svc, evtname, keyword, args) values (?, 'auth', ?, ?, '[]')",
                ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE), AUTH_RESULT_BACK, invoiceNo + "_C1");
    }

    private int retries(String invoiceNo) {
        return count("select count(*) from dispatch_retry_queue where evtname = ? and keyword = ?", AUTH_RESULT_BACK, invoiceNo + "_C1");
    }

    @Test
    void authRequestIsStoredAndSentToThePlatform() throws Exception {
        String invoiceNo = unique("AUTH");
        storeInvoice(invoiceNo, "s");
        Map<String, String> request = Map.of("invoiceNo", invoiceNo, "invoiceCode", "C1", "taxPeriod", "202401", "systemOrig", "CQP-EAS");
        reply("invoiceAuth", "{\"code\":1,\"message\":\"accepted\"}");
        assertThat(post(REQUEST, request).path("code").asInt()).isEqualTo(200);
        String stored = "select count(*) from invoice_auth_request where invoice_no = ? and xcode = 'EL' and tenant_code = 'delivery'"
                + " and customer_no = 'delivery' and system_orig = 'CQP-EAS'";
        assertThat(count(stored, invoiceNo)).isEqualTo(1);
        // Other tests may also call invoiceAuth, so the loop keeps the last recorded body whose
        // invoiceNo matches this test's number. sent stays null if none matches.
        JsonNode sent = null;
        for (JsonNode record : recorded("gateway?action=invoiceAuth")) {
            JsonNode body = JSON.readTree(record.path("body").asText());
            sent = invoiceNo.equals(body.path("invoiceNo").asText()) ? body : sent;
        }
        assertThat(sent.path("xcode").asText()).isEqualTo("EL");
        assertThat(sent.path("tenantCode").asText()).isEqualTo("delivery");
        assertThat(sent.path("taxPeriod").asText()).isEqualTo("202401");

        // the same invoice again updates the stored request; a platform code other than 1 is a failure
        reply("invoiceAuth", "{\"code\":0,\"message\":\"refused\"}");
        JsonNode again = post(REQUEST, request);
        assertThat(again.path("code").asInt()).isEqualTo(500);
        assertThat(again.path("message").asText()).isEqualTo("refused");
        assertThat(count(stored, invoiceNo)).isEqualTo(1);
    }

    @Test
    void requestsWithoutAnInvoiceOrOfAnotherInvoiceTypeAreRefused() throws Exception {
        // The raw "{}" string is sent as it is, because post passes String bodies through
        // unserialised.
        assertThat(post(REQUEST, "{}").path("message").asText()).isEqualTo("发票号码不能为空!");
        String invoiceNo = unique("TYPE");
        storeInvoice(invoiceNo, "p");
        JsonNode refused = post(REQUEST, Map.of("invoiceNo", invoiceNo, "invoiceCode", "C1", "taxPeriod", "202401"));
        // Type p is not among s, ct, v and se, which the base class publishes to the
        // AUTH_INVOICE_TYPE dictionary, so the request is refused and nothing is stored.
        assertThat(refused.path("message").asText()).isEqualTo("发票类型只能是s,ct,v,se");
        assertThat(count("select count(*) from invoice_auth_request where invoice_no = ?", invoiceNo)).isZero();
    }

    @Test
    void authResultBackMessageUpdatesTheStoredInvoiceAndIsDispatched() throws Exception {
        String invoiceNo = unique("BACK");
        long id = storeInvoice(invoiceNo, "s");
        queueRetry(invoiceNo);
        String payload = JSON.writeValueAsString(Map.of("code", 1, "message", "ok", "result", Map.of("invoiceNo", invoiceNo,
                "invoiceCode", "C1", "authStatus", 2, "details", List.of(Map.of("invoiceNo", invoiceNo, "invoiceCode", "C1")))));
        // The result travels as JSON text in payload.obj, the form an outside system sends on the
        // bus.
        postBus("auth", Map.of("header", Map.of("msgId", invoiceNo, "requestName", AUTH_RESULT_BACK, "others", Map.of("businessNo", invoiceNo)),
                "payload", Map.of("obj", payload)));
        // The message is handled asynchronously, so await polls until the main row has auth status
        // 2 and a detail row joined on its id carries the invoice number.
        await().until(() -> count("select count(*) from purchaser_invoice_main m join purchaser_invoice_details d on d.invoice_id = m.id"
                + " where m.id = ? and m.auth_status = 2 and d.invoice_no = ?", id, invoiceNo) == 1);
        // "authResultBack" has no dispatch invoker in this program: the dispatch fails, is not
        // retried and clears the queued retries of the invoice
        await().until(() -> retries(invoiceNo) == 0);
    }

    @Test
    void testHookStoresTheResultAndRePushDispatchesTheStoredInvoice() throws Exception {
        String invoiceNo = unique("HOOK");
        // a result code other than 1 without an auth status: status 5, the message as the remark
        post("/auth/open/api/testAuthResult", Map.of("code", 0, "message", "M" + invoiceNo,
                "result", Map.of("invoiceNo", invoiceNo, "invoiceCode", "C1")), BPUSH);
        assertThat(count("select count(*) from purchaser_invoice_main where invoice_no = ? and auth_status = 5 and auth_remark = ?",
                invoiceNo, "M" + invoiceNo)).isEqualTo(1);

        // A second invoice checks the re-push: bpush with its id must already have removed the
        // queued retry when the call returns, since the check does not wait.
        String pushed = unique("BPUSH");
        long id = storeInvoice(pushed, "s");
        queueRetry(pushed);
        assertThat(post("/auth/open/api/bpush", Map.of("id", id), BPUSH).path("code").asInt()).isEqualTo(200);
        assertThat(retries(pushed)).isZero();
        // Id -1 matches no stored invoice, so bpush answers with the not-found message.
        assertThat(post("/auth/open/api/bpush", Map.of("id", -1), BPUSH).path("message").asText()).isEqualTo("未查询到发票详情，请稍后重试！");
    }
}
