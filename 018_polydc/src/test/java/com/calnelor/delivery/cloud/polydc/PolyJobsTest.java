/*
 * Exercises the seller application through its HTTP endpoints, bus messages and jobs. PolyTestBase
 * helpers set what each outside host or platform call answers and record what was sent. Each test
 * takes its keys from unique, then checks both the stored columns and the recorded outgoing
 * requests. Pushes that follow a bus message are awaited on a database column before their
 * recorded requests are read.
 */
package com.calnelor.delivery.cloud.polydc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.digest.DigestUtil;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

/**
 * The seven jobs of the Poly seller application: customer pushes after the bus messages (MYDC,
 * BLUETOPO through the dispatch bus, MYSPACEX), batch sales bills, purchaser invoice info with
 * verification, the user token and the verification-failure mail.
 */
class PolyJobsTest extends PolyTestBase {

    /**
     * Bus payload for one MYDC invoice with a single detail and sales bill, tied together by a
     * relation from item P1 to bill line bill-1; for example, bill SB5 gives salesbillItemNo
     * SB5-1.
     */
    private static Map<String, Object> invoice(String no, String bill) {
        return Map.of("invoiceMain", Map.of("invoiceNo", no, "invoiceCode", "C9", "status", 1, "invoiceColor", "1",
                        "redFlag", "0", "systemOrig", "MYDC"),
                "invoiceDetails", List.of(Map.of("invoiceNo", no, "preInvoiceItemId", "P1", "cargoName", "pen")),
                "salesBills", List.of(Map.of("salesBillMain", Map.of("salesbillNo", bill))),
                "relationList", List.of(Map.of("preInvoiceItemId", "P1", "salesbillNo", bill, "salesbillItemNo", bill + "-1")));
    }

    private Object invoicePush(String no) {
        return column("SELECT push_status FROM seller_invoice_main WHERE invoice_no = ?", no);
    }

    /**
     * Purchaser invoice request: accountingNo is A plus the invoice number and checkCode has
     * twenty digits, which the verification checks below rely on.
     */
    private Map<String, Object> invoiceInfo(String no, String code, String type) {
        return Map.of("invoiceNo", no, "invoiceCode", code, "invoiceType", type, "accountingStatus", "1", "accountingNo", "A" + no,
                "accountingDate", "2026-12-01 10:00:00", "paperDrewDate", "2026-11-30", "amountWithoutTax", 100, "checkCode", "12345678901234567890");
    }

    @Test
    void invoicePushedToCustomerAndRetried() throws Exception {
        String no = unique("IN");
        // The reply is set before the bus message, since the push may start as soon as the message
        // arrives.
        replyHost("mydc", "/invoice/push", 200, "{\"code\":1}");
        postBus("polydc", "invoice_notify_eventv4", Map.of("payLoadId", no), invoice(no, unique("SB")));
        await(() -> "1".equals(invoicePush(no)));
        assertEquals("1", invoicePush(no));
        JsonNode sent = hostRequests("mydc", "/invoice/push", no).get(0);
        String ts = sent.at("/headers/strtimestamp").asText();
        // The signature header is the MD5 hex of delivery|timestamp|delivery, using the timestamp
        // header sent with it; for example, timestamp 42 signs delivery|42|delivery.
        assertEquals(DigestUtil.md5Hex("delivery|" + ts + "|delivery"), sent.at("/headers/strsignstr").asText());
        // The recorded body is a JSON string, so it is parsed a second time to reach the invoice
        // details.
        assertEquals("pen", JSON.readTree(sent.get("body").asText()).at("/invoiceDetails/0/cargoName").asText());

        String failed = unique("IF");
        // The retry queue's keyword is the upper-cased invoice number, an underscore and the code;
        // for example, invoice if7 with code C9 gives IF7_C9.
        String queued = "SELECT COUNT(*) FROM aop_retryable_queue WHERE evtname = 'invoice_notify_eventv4' AND keyword = ?";
        // A 503 from the customer makes the push fail, which leaves push_status at -1 and a queued
        // retry.
        replyHost("mydc", "/invoice/push", 503, "{}");
        postBus("polydc", "invoice_notify_eventv4", Map.of("payLoadId", failed), invoice(failed, unique("SB")));
        // the retry row is written after the invoker stored the push status
        await(() -> "-1".equals(invoicePush(failed)) && Long.valueOf(1).equals(column(queued, failed.toUpperCase() + "_C9")));
        assertEquals(1L, column(queued, failed.toUpperCase() + "_C9"));

        replyHost("mydc", "/invoice/push", 200, "{\"code\":1}");
        // The retry job is run by hand for this event name, now that the host answers 200 again.
        assertEquals(200, runJob(1, "doRetryableDispatch", "{\"evtname\":\"invoice_notify_eventv4\"}").get("code").asInt());
        // A successful retry sets push_status to 1 and removes the queue row.
        await(() -> "1".equals(invoicePush(failed)) && Long.valueOf(0).equals(column(queued, failed.toUpperCase() + "_C9")));
        assertEquals(0L, column(queued, failed.toUpperCase() + "_C9"));
        assertEquals(2, hostRequests("mydc", "/invoice/push", failed).size());
    }

    @Test
    void redResultAndAutoMakeResultPushed() throws Exception {
        String no = unique("RD");
        // The invoice row is written directly, with system_orig BLUETOPO so that the red-flush
        // result goes to the bluetopo host.
        jdbcTemplate.update("INSERT INTO seller_invoice_main (invoice_no, invoice_code, status, system_orig, red_process_status,"
                + " invalid_process_status) VALUES (?, 'C4', 1, 'BLUETOPO', 1, 1)", no);
        replyHost("bluetopo", "/invoice/red-result", 200, "{\"code\":1}");
        postBus("polydc", "invoiceOperationType", Map.of("businessNo", no, "invoiceCode", "C4", "operationType", "redflush"),
                Map.of("code", "1", "message", "done"));
        await(() -> "1".equals(invoicePush(no)));
        assertEquals("1", invoicePush(no));
        JsonNode bus = null;
        // The invoice number sits inside the Base64 businessObject, so each recorded request is
        // decoded, and the last one for this invoice with processStatus 1 is kept.
        for (JsonNode request : hostRequests("bluetopo", "/invoice/red-result", "")) {
            JsonNode body = JSON.readTree(request.get("body").asText());
            JsonNode pushed = JSON.readTree(Base64.getDecoder().decode(body.get("businessObject").asText()));
            if (no.equals(pushed.get("originInvoiceNo").asText()) && pushed.get("processStatus").asInt() == 1) {
                bus = body;
            }
        }
        String object = bus.get("businessObject").asText();
        // The sign is the upper-cased MD5 of appKey, businessObject and timestamp, each followed
        // by its value in quotes, then appSecret and its value; for example, businessObject e30
        // and timestamp 5 give appKey"delivery"businessObject"e30"timestamp"5"appSecretdelivery.
        String signed = "appKey\"delivery\"businessObject\"" + object + "\"timestamp\"" + bus.get("timestamp").asText() + "\"appSecretdelivery";
        assertEquals(DigestUtil.md5Hex(signed).toUpperCase(), bus.get("sign").asText());

        String bill = unique("AM");
        jdbcTemplate.update("INSERT INTO seller_sales_bill_main (salesbill_no, process_status, system_orig) VALUES (?, '1', 'MYSPACEX')", bill);
        // The token reply is set first because its data value must reappear as the pytauth-token
        // header of the result push.
        replyHost("myspacex", "/token", 200, "{\"data\":\"TK-" + bill + "\"}");
        // Code -1 with two process errors makes the pushed msg the message, a colon, and the
        // errorMsg values joined by semicolons: fail:a;b.
        postBus("polydc", "autoMakeInoiceType", Map.of("payLoadId", bill),
                Map.of("code", "-1", "msg", "fail", "salesBillNos", bill, "processlist", List.of(Map.of("errorMsg", "a"), Map.of("errorMsg", "b"))));
        await(() -> !hostRequests("myspacex", "/salesbill/auto-make-result", bill).isEmpty());
        JsonNode made = hostRequests("myspacex", "/salesbill/auto-make-result", bill).get(0);
        assertEquals("TK-" + bill, made.at("/headers/pytauth-token").asText());
        assertEquals("fail:a;b", JSON.readTree(made.get("body").asText()).get("msg").asText());
    }

    @Test
    void salesBillResultPushed() throws Exception {
        String bill = unique("BP");
        replyHost("mydc", "/salesbill/feedback", 200, "{\"code\":1}");
        jdbcTemplate.update("INSERT INTO seller_sales_bill_main (salesbill_no, process_status, system_orig) VALUES (?, '0', 'MYDC')", bill);
        // The push to the customer carries this message's text as processResult and its status as
        // processStatus, and push_status on the stored bill becomes 1.
        postBus("polydc", "billPushv4", Map.of("code", "1", "message", "imported", "status", "1", "payLoadId", bill),
                Map.of("main", List.of(Map.of("salesbillNo", bill, "processRemark", "ok")), "items", List.of()));
        await(() -> "1".equals(column("SELECT push_status FROM seller_sales_bill_main WHERE salesbill_no = ?", bill)));
        assertEquals("1", column("SELECT push_status FROM seller_sales_bill_main WHERE salesbill_no = ?", bill));
        JsonNode pushed = JSON.readTree(hostRequests("mydc", "/salesbill/feedback", bill).get(0).get("body").asText());
        assertEquals("imported", pushed.get("processResult").asText());
        assertEquals("1", pushed.get("processStatus").asText());
    }

    @Test
    void batchUploadTestDataAndSaveCondition() throws Exception {
        String held = unique("BH");
        String fresh = unique("BF");
        Map<String, Object> line = Map.of("amountWithTax", 100.00, "taxRate", 0.13, "quantity", 3);
        // the held bill was uploaded before and is now in process at the platform
        post("/seller/salesbill/batch/upload", List.of(Map.of("salesBillMain", Map.of("salesbillNo", held, "sellerTaxNo", "T1"),
                "salesBillDetails", List.of(line))), "salesbill:batch:upload");
        // process_status 1 is what sends held through salesBizOrderAbandon on the second upload,
        // while fresh, with no stored row, goes straight to salesBillUpload.
        jdbcTemplate.update("UPDATE seller_sales_bill_main SET process_status = '1' WHERE salesbill_no = ?", held);
        // The abandon reply fails with error E1 and lists held under it, so held is left out of
        // the upload, and its result carries E1's message, locked.
        reply("salesBizOrderAbandon", "{\"success\":false,\"errors\":[{\"code\":\"E1\",\"message\":\"locked\"}],"
                + "\"result\":{\"failResult\":{\"E1\":[\"" + held + "\"]}}}");
        reply("salesBillUpload", "{\"code\":1,\"message\":\"accepted\"}");
        JsonNode results = post("/seller/salesbill/batch/upload", List.of(
                Map.of("salesBillMain", Map.of("salesbillNo", held), "salesBillDetails", List.of(line)),
                Map.of("salesBillMain", Map.of("salesbillNo", fresh), "salesBillDetails", List.of(line))), "salesbill:batch:upload");
        assertEquals(List.of(held), JSON.convertValue(lastSent("salesBizOrderAbandon").get("bizOrderNos"), List.class));
        // The second request gives no sellerTaxNo, so T1 comes from the row stored by the first
        // upload.
        assertEquals("T1", lastSent("salesBizOrderAbandon").get("sellerTaxNo").asText());
        assertEquals(fresh, lastSent("salesBillUpload").at("/message/0/salesBillMain/salesbillNo").asText());
        // Results follow the request order: index 0 is held and index 1 is fresh.
        assertEquals("locked", results.at("/0/message").asText());
        assertEquals(held, results.at("/0/data").asText());
        assertEquals(fresh, results.at("/1/data").asText());
        assertEquals(200, results.at("/1/code").asInt());

        // The test-data endpoint answers with the requested bill number plus -2000; for example,
        // BF1 becomes BF1-2000.
        assertEquals(fresh + "-2000", post("/seller/salesbill/batch/data", Map.of("salesBillMain", Map.of("salesbillNo", fresh)), "salesbill:batch:data")
                .at("/0/salesBillMain/salesbillNo").asText());
        reply("saveCondition", "{\"code\":1}");
        assertEquals(200, post("/seller/salesbill/save/condition", Map.of("salesbillNos", List.of(fresh))).get("code").asInt());
        assertEquals(fresh, lastSent("saveCondition").at("/salesbillNos/0").asText());
    }

    @Test
    void billWhoseInvalidationFailsIsNotUploaded() throws Exception {
        String held = unique("BI");
        jdbcTemplate.update("INSERT INTO seller_sales_bill_main (salesbill_no, process_status, seller_tax_no) VALUES (?, '1', 'T1')", held);
        // The abandon call answers HTTP 500, so the in-process bill gets the batch-invalidation
        // failure message and is not uploaded.
        reply("salesBizOrderAbandon", 500, "");
        JsonNode results = post("/seller/salesbill/batch/upload", List.of(Map.of("salesBillMain", Map.of("salesbillNo", held),
                "salesBillDetails", List.of(Map.of("amountWithTax", 100.00, "taxRate", 0.13, "quantity", 3)))), "salesbill:batch:upload");
        assertEquals(1, results.size());
        assertEquals("批量作废失败", results.at("/0/message").asText());
        assertEquals(held, results.at("/0/data").asText());
    }

    @Test
    void purchaserInvoiceInfoVerifiedAndListed() throws Exception {
        String no = unique("PI");
        // invoiceVerify answers the task id that the later queryVerifyResult call sends back as
        // invoiceId.
        reply("invoiceVerify", "TASK-" + no);
        reply("queryVerifyResult", "{\"code\":1,\"result\":{\"invoiceMain\":{\"invoiceNo\":\"" + no + "\",\"invoiceCode\":\"PC\","
                + "\"verifyStatus\":1,\"verifyRemark\":\"passed\"}}}");
        reply("businessStatusChange", "{\"code\":\"1\",\"message\":\"changed\"}");
        JsonNode result = post("/purchaser/push/invoiceInfo", invoiceInfo(no, "PC", "s"), "purchaser:push:invoiceInfo");

        // The reply's code and message are those of businessStatusChange, the last call in the
        // chain.
        assertEquals("1 changed", result.get("code").asText() + " " + result.get("message").asText());
        // Only the last six of the twenty check-code digits go to verification:
        // 12345678901234567890 gives 567890.
        assertEquals("567890", lastSent("invoiceVerify").get("checkCode").asText());
        assertEquals("TASK-" + no, lastSent("queryVerifyResult").get("invoiceId").asText());
        // The businessNo of the status change is the accountingNo, A plus the invoice number.
        assertEquals("A" + no, lastSent("businessStatusChange").get("businessNo").asText());
        assertEquals(Map.of("task_id", "TASK-" + no, "user_name", "tester", "verify_status", 2), jdbcTemplate.queryForMap(
                "SELECT task_id, user_name, verify_status FROM purchaser_verify_record WHERE invoice_no = ?", no));
        JsonNode list = post("/purchaser/invoice/info/list?page=1&limit=5", Map.of("invoiceNo", no), "purchaser:invoice:info:view");
        assertEquals("200", list.at("/data/0/status").asText());

        // With an empty body the mail endpoint sends nothing and answers code 500.
        JsonNode mail = post("/purchaser/push/testDoSendMail", Map.of());
        assertEquals("500 参数错误，没有待执行数据。", mail.get("code").asInt() + " " + mail.get("message").asText());
    }

    @Test
    void userToken() throws Exception {
        String token = unique("TOKEN");
        // getAccessToken answers the bare token, which /user/token returns as its token field.
        reply("getAccessToken", token);
        JsonNode result = post("/user/token", Map.of("clientId", "c1", "clientSecret", "s1", "username", "u1"), "api:orgs:token");
        assertEquals(token, result.get("token").asText());
        assertEquals("s1", lastSent("getAccessToken").get("clientSecret").asText());
        assertEquals("u1", lastSent("getAccessToken").get("username").asText());
    }

    @Test
    void verifyFailureStoredAndMailed() throws Exception {
        String no = unique("VF");
        // A random template id keeps this run's recipient row apart from rows written by earlier
        // runs.
        int template = ThreadLocalRandom.current().nextInt(1_000_000, Integer.MAX_VALUE);
        reply("invoiceVerify", "TASK-" + no);
        reply("queryVerifyResult", "{\"code\":1,\"result\":{\"invoiceMain\":{\"invoiceNo\":\"" + no + "\",\"invoiceCode\":\"VC\","
                + "\"verifyStatus\":2,\"verifyRemark\":\"amount differs\",\"verifyStatusDetail\":\"TXWRVC5002\"}}}");
        JsonNode result = post("/purchaser/push/invoiceInfo", invoiceInfo(no, "VC", "s"), "purchaser:push:invoiceInfo");
        assertEquals("amount differs", result.get("message").asText());
        String broadcast = "SELECT CONCAT(verify_status, ' ', remark, ' ', to_mail_status) FROM purchaser_verify_broadcast WHERE invoice_no = ?";
        // verifyStatus 2 with its remark is stored as status 3 with the same remark and
        // to_mail_status 0, not yet mailed.
        assertEquals("3 amount differs 0", column(broadcast, no));

        String to = no.toLowerCase() + "@example.com";
        jdbcTemplate.update("INSERT INTO purchaser_verify_error_recipient (template_id, tos, ccs, subject, content) VALUES (?, ?, '', 'failed', '#')",
                template, to);
        assertEquals(200, runJob(2, "doVerifyBroadcast", "{\"mailTemplateId\":" + template + "}").get("code").asInt());
        // Once the broadcast job has mailed the row, to_mail_status turns to 1.
        await(() -> "3 amount differs 1".equals(column(broadcast, no)));
        assertEquals("3 amount differs 1", column(broadcast, no));
        MimeMessage message = null;
        // Other mails may be on the server, so the last one whose first recipient is this address
        // is kept.
        for (MimeMessage received : MAIL.getReceivedMessages()) {
            message = to.equals(received.getAllRecipients()[0].toString()) ? received : message;
        }
        BodyPart attachment = ((MimeMultipart) message.getContent()).getBodyPart(1);
        assertTrue(attachment.getFileName().endsWith(".xlsx"));
        // EasyExcel reads the sheet as rows mapping column index to cell text; one row must hold
        // the invoice number.
        List<Map<Integer, String>> rows = EasyExcel.read(attachment.getInputStream()).sheet().doReadSync();
        assertTrue(rows.stream().anyMatch(row -> row.containsValue(no)));
    }
}
