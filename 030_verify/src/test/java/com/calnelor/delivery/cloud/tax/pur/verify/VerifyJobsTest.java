package com.calnelor.delivery.cloud.tax.pur.verify;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * The Verify application's jobs, one test each, through the started application and the stand-in.
 */
class VerifyJobsTest extends VerifyTestBase {

    /**
     * Posts the body as JSON with a token holding the single permission and returns the parsed
     * response.
     */
    private JsonNode postJson(String path, Object body, String perm) throws Exception {
        return perform(post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)), perm);
    }

    /**
     * A mutable invoice numbered N plus the code, with a check code, draw date and 100.5 without
     * tax, so a test can add fields.
     */
    private static Map<String, Object> invoice(String code) {
        return new HashMap<>(Map.of("invoiceCode", code, "invoiceNo", "N" + code, "checkCode", "123456",
                "paperDrewDate", "2023-05-06", "amountWithoutTax", 100.5));
    }

    /**
     * Rows for the code in id order, so index 0 is the first submission.
     */
    private List<Map<String, Object>> records(String code) {
        return jdbcTemplate.queryForList("select id, task_id, verify_status, verify_message, user_name, paper_drew_date, amount"
                + " from purchaser_verify_record where invoice_code = ? order by id", code);
    }

    @Test
    void recordListIsPagedAndFiltered() throws Exception {
        String code = unique("LIST");
        jdbcTemplate.update("insert into purchaser_verify_record (invoice_code, task_id) values (?, 'T1'), (?, 'T2')", code, code);
        // Page 1 with size 1: count reports both rows while data holds only one.
        JsonNode page = postJson("/purchaser/verify/record/list?page=1&limit=1", Map.of("invoiceCode", code), "purchaser:verify:view");
        assertThat(page.path("count").asInt()).isEqualTo(2);
        assertThat(page.path("data")).hasSize(1);
        assertThat(page.path("data").path(0).path("invoiceCode").asText()).isEqualTo(code);
    }

    @Test
    void submissionsAreSentAndRecorded() throws Exception {
        String code = unique("UP");
        // The gateway's answer body is the task id the record keeps.
        reply("invoiceVerify", 200, "TASK-" + code);
        Map<String, Object> upload = invoice(code);
        upload.put("amount", "100.5");
        assertThat(postJson("/purchaser/verify/upload", upload, "purchaser:verify:upload").path("code").asInt()).isEqualTo(200);
        Map<String, Object> record = records(code).get(0);
        // The new record is in progress with status 1 and stores the task id, the user tester and
        // the submitted amount.
        assertThat(record).containsEntry("task_id", "TASK-" + code).containsEntry("verify_status", 1).containsEntry("user_name", "tester")
                .containsEntry("amount", "100.5");
        assertThat(record.get("paper_drew_date")).hasToString("2023-05-06");
        // The recorded request holds JSON as text, hence the escaped quotes, and the draw date is
        // sent without dashes.
        assertThat(recorded("gateway?action=invoiceVerify").toString()).contains("\\\"invoiceCode\\\":\\\"" + code + "\\\"")
                .contains("\\\"paperDrewDate\\\":\\\"20230506\\\"");

        // a resubmission sends the stored record again and updates it
        reply("invoiceVerify", 200, "RETRY-" + code);
        assertThat(postJson("/purchaser/verify/retry", Map.of("id", record.get("id")), "purchaser:verify:retry").path("code").asInt()).isEqualTo(200);
        // Still one row, now holding the retry's task id.
        assertThat(records(code)).singleElement().satisfies(r -> assertThat(r).containsEntry("task_id", "RETRY-" + code));

        // 4.0: a refused request is recorded as failed, a resubmission as a new record in progress
        String code4 = unique("V4");
        reply("invoiceVerify", 500, "refused");
        assertThat(postJson("/purchaser/verify/upload-v4", invoice(code4), "purchaser:verify:upload-v4").path("code").asInt()).isEqualTo(500);
        reply("invoiceVerify", 200, "V4-" + code4);
        assertThat(postJson("/purchaser/verify/retry-v4", invoice(code4), "purchaser:verify:retry-v4").path("code").asInt()).isEqualTo(200);
        // The refused v4 upload leaves a status 3 row with no task id, and the v4 retry adds a
        // second row in progress; both take 100.5 from amountWithoutTax.
        assertThat(records(code4)).extracting(r -> r.get("verify_status") + " " + r.get("task_id") + " " + r.get("amount"))
                .containsExactly("3 null 100.5", "1 V4-" + code4 + " 100.5");
    }

    @Test
    void queryMapsTheVerificationResult() throws Exception {
        String taskId = unique("Q");
        // The service reports veriStatus 1, which the response returns as 2.
        reply("queryVerifyResult", 200, "{\"code\":1,\"message\":\"ok\",\"result\":{\"invoiceMain\":{\"invoiceNo\":\"N1\",\"veriStatus\":1},"
                + "\"invoiceDetails\":[{\"invoiceNo\":\"N1\"}]}}");
        JsonNode data = perform(get("/purchaser/verify/query?taskId=" + taskId), "purchaser:verify:query").path("data");
        assertThat(data.path("veriStatus").asInt()).isEqualTo(2);
        assertThat(data.path("details").path(0).path("invoiceNo").asText()).isEqualTo("N1");
        assertThat(recorded("gateway?action=queryVerifyResult").toString()).contains(taskId);

        reply("queryVerifyResult", 200, "{\"code\":-1,\"message\":\"no such task\"}");
        data = perform(get("/purchaser/verify/query?taskId=" + taskId), "purchaser:verify:query").path("data");
        // A code -1 answer becomes status 3, with the service's message as the remark.
        assertThat(data.path("veriStatus").asInt() + " " + data.path("veriRemark").asText()).isEqualTo("3 no such task");
    }

    @Test
    void feedbackWritesTheResultBack() throws Exception {
        String ok = unique("OK");
        String bad = unique("BAD");
        // The failing record's task id is the bare code, matching the business number of its bus
        // message.
        jdbcTemplate.update("insert into purchaser_verify_record (invoice_code, invoice_no, task_id, verify_status) values (?, ?, ?, 1), (?, ?, ?, 1)",
                ok, "N" + ok, "T" + ok, bad, "N" + bad, bad);
        // Reports success, naming the record's task through veriInvoiceId.
        postBus("M" + ok, "verifyResultBack", Map.of("code", 1, "message", "ok", "result", Map.of("invoiceCode", ok, "invoiceNo", "N" + ok,
                "veriStatus", 1, "veriRemark", "passed", "amountWithoutTax", 88.8, "veriInvoiceId", "T" + ok,
                "details", List.of(Map.of("invoiceCode", ok, "invoiceNo", "N" + ok)))));
        // on failure the task id is the message's business number
        postBus(bad, "verifyResultBack", Map.of("code", -1, "message", "failed", "result", Map.of("invoiceCode", bad, "invoiceNo", "N" + bad,
                "veriRemark", "not found")));
        // Success is written as verify_status 2 with the remark, and failure as 3.
        await().until(() -> records(ok).toString().contains("verify_status=2, verify_message=passed")
                && records(bad).toString().contains("verify_status=3, verify_message=not found"));
        // Success also stores the verified amount and one invoice main row joined to its detail.
        assertThat(records(ok).get(0)).containsEntry("amount", "88.8");
        assertThat(jdbcTemplate.queryForObject("select count(*) from purchaser_invoice_main m join purchaser_invoice_details d on d.invoice_id = m.id"
                + " where m.invoice_code = ? and m.invoice_no = ?", Integer.class, ok, "N" + ok)).isEqualTo(1);
    }
}
