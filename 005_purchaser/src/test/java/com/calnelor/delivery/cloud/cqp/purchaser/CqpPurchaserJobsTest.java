/*
 * Exercises the purchaser application's ESB endpoints, bus consumer and dispatch job in the shared
 * context of CqpPurchaserTestBase. Tests seed invoices with invoice(...) and post each endpoint
 * with esb(...) under its permission. They read outcomes from invoice_business_status,
 * invoice_turn_out and purchaser_invoice_main, and from the calls recorded for the gateway, the
 * ESB host and the auth host. Invoice numbers come from unique(...), and each lookup filters on
 * them. Replies to outside calls are queued before the request that triggers them, in the order
 * the calls happen.
 */
package com.calnelor.delivery.cloud.cqp.purchaser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

/**
 * The CQP purchaser application's jobs, one test each, through the started application and the
 * stand-in (ESB, auth service, gateway, bus).
 */
class CqpPurchaserJobsTest extends CqpPurchaserTestBase {

    /**
     * The permission the Kingdee VAT push endpoint is called with.
     */
    private static final String PUSH_VAT = "system:kingdee:push:vat";

    /**
     * The permission the business status upload is called with.
     */
    private static final String BIZ_STATUS = "purchaser:business:status:upload";

    /**
     * The stored business_status of one invoice for one business type; row gives an empty map when
     * no row exists, so this then returns null.
     */
    private Object status(String no, int type) {
        return row("select business_status from invoice_business_status where invoice_no = ? and business_type = ?", no, type)
                .get("business_status");
    }

    @Test
    void kingdeeVatInvoicePushAndLookup() throws Exception {
        String no = unique("KD");
        // Seeded with purchaser tax number TAX-KD so that the push's purchaserTaxNo matches it.
        invoice(no, "TAX-KD", "100", null);
        Map<String, Object> push = new HashMap<>(Map.of("invoiceNo", no, "invoiceCode", "C" + no, "purchaserTaxNo", "TAX-KD",
                "taxPeriod", "202601", "businessNo", "B" + no, "billCodeSubType", "S1"));
        // The same accepted auth answer is queued twice, yet only one auth request carrying this
        // invoice number is expected.
        for (int i = 0; i < 2; i++) {
            replyHost("auth", "/auth/open/api/invoiceAuthRequest", 200, "{\"code\":200,\"message\":\"accepted\"}");
        }
        // Success sets type 13 to status 2 and sends one auth request tagged CQP-EAS; business_tag
        // becomes the dict name 内部往来 that the base class publishes.
        assertThat(esb("/purchaser/kingdee/pushVatInvoice", push, PUSH_VAT).path("head").path("message").asText()).isEqualTo("同步成功");
        assertThat(status(no, 13)).isEqualTo(2);
        assertThat(recorded("auth", no)).singleElement().satisfies(auth -> {
            assertThat(auth.path("path").asText()).isEqualTo("/hosts/auth/auth/open/api/invoiceAuthRequest");
            assertThat(auth.path("body").path("systemOrig").asText()).isEqualTo("CQP-EAS");
        });
        assertThat(row("select business_tag from purchaser_invoice_main where invoice_no = ?", no)).containsEntry("business_tag", "内部往来");

        // a second push of the bill updates the stored one; a wrong purchaser tax number is refused
        push.put("taxPeriod", "202602");
        // The second push changes only taxPeriod, to 202602, which the lookup below must return.
        esb("/purchaser/kingdee/pushVatInvoice", push, PUSH_VAT);
        push.put("purchaserTaxNo", "OTHER");
        // purchaserTaxNo no longer matches the seeded TAX-KD, so this push is refused with that
        // message.
        assertThat(esb("/purchaser/kingdee/pushVatInvoice", push, PUSH_VAT).path("head").path("message").asText()).isEqualTo("发票购方税号有误!");
        // A plain JSON post answered with an array; it is sent with token() and no permission
        // arguments.
        JsonNode found = JSON.readTree(mockMvc.perform(post("/purchaser/kingdee/queryByInvoiceNoAndCode").contentType("application/json")
                .content(JSON.writeValueAsString(Map.of("invoiceNo", no, "invoiceCode", "C" + no))).header(HttpHeaders.AUTHORIZATION, token()))
                .andReturn().getResponse().getContentAsString());
        // A single element shows that the repeat push updated the stored invoice rather than
        // adding a second one.
        assertThat(found).singleElement().satisfies(kd -> assertThat(kd.path("taxPeriod").asText()).isEqualTo("202602"));
    }

    @Test
    void esbBusinessStatusForEverySeasonTicketInvoice() throws Exception {
        String season = unique("YK");
        String first = unique("BS");
        String second = unique("BS");
        invoice(first, "T", "1", season);
        invoice(second, "T", "1", season);
        // Both invoices carry the season ticket number in ext5, and the change names that number
        // as businessNo, so each invoice gets status 1 for type 10.
        Map<String, Object> change = new HashMap<>(Map.of("businessType", 10, "systemOrig", "CQP-YK", "businessNo", season, "businessStatus", 1));
        // One queued gateway answer for each of the two invoices.
        reply("pushBizStatus", "{\"code\":1}");
        reply("pushBizStatus", "{\"code\":1}");
        assertThat(esb("/purchaser/businessStatus/uploadForESB", change, BIZ_STATUS).path("head").path("code").asInt()).isEqualTo(200);
        assertThat(status(first, 10)).isEqualTo(1);
        assertThat(status(second, 10)).isEqualTo(1);

        // A season ticket that has no invoices is reported only through the message.
        change.put("businessNo", unique("NONE"));
        assertThat(esb("/purchaser/businessStatus/uploadForESB", change, BIZ_STATUS).path("head").path("message").asText()).isEqualTo("套票号未查询到发票信息");
    }

    @Test
    void incaMatchStatusAndPaymentDetails() throws Exception {
        String no = unique("IN");
        invoice(no, "T", "1000", null);
        // G1 is the approve code; TAXMONEY_OUT_TOTAL 12.5 is stored at scale 2 as 12.50, with
        // turn_out_cancel 0.
        Map<String, Object> match = new HashMap<>(Map.of("INVOICE_NUM", "S" + no, "INVOICE_STATUS", "G1", "GOLD_TAX_INVOICE_NUM", no,
                "GOLD_TAX_INVOICE_CODE", "C" + no, "TAXMONEY_OUT_TOTAL", 12.5));
        esb("/purchaser/incaConverter/matchStatus", match, "purchaser:inca:match:status");
        assertThat(row("select turn_out_cancel, turn_out_amount from invoice_turn_out where invoice_no = ?", no))
                .containsEntry("turn_out_cancel", "0").containsEntry("turn_out_amount", new BigDecimal("12.50"));
        assertThat(status(no, 13)).isEqualTo(2);

        // rejected: turn-out cancelled, check revoked (authUse 10) at the auth service, match status back to 0
        match.put("INVOICE_STATUS", "Q1");
        // Queued before the Q1 post, because the rejection pushes the turn-out update to the
        // gateway and sends one auth request.
        reply("updateTurnOut", "{\"code\":1}");
        replyHost("auth", "/auth/open/api/invoiceAuthRequest", 200, "{\"code\":200,\"message\":\"accepted\"}");
        esb("/purchaser/incaConverter/matchStatus", match, "purchaser:inca:match:status");
        assertThat(row("select turn_out_cancel from invoice_turn_out where invoice_no = ?", no)).containsEntry("turn_out_cancel", "1");
        assertThat(recorded("auth", no)).singleElement().satisfies(auth -> assertThat(auth.path("body").path("authUse").asText()).isEqualTo("10"));
        assertThat(status(no, 13)).isEqualTo(0);

        // payments: 600 + 400 pay the invoice, a reversal of 400 leaves it partly paid; an unknown invoice is reported
        esb("/purchaser/incaConverter/paymentDetails", Map.of("KINGDEE_PAYMENT_NUMBER", "P1" + no,
                "CHILD_TABLE_LIST", List.of(pay(no, 600), pay(no, 400))), "purchaser:inca:pay:details");
        // 600 + 400 covers the 1000 seeded as amount_with_tax, giving status 2 for type 2.
        assertThat(status(no, 2)).isEqualTo(2);
        // REVERSAL_FLAG X counts the 400 as -400, so 1000 - 400 leaves 600 paid and status 1 on
        // payment P2's row; the second line names an unknown invoice.
        JsonNode reply = esb("/purchaser/incaConverter/paymentDetails", Map.of("KINGDEE_PAYMENT_NUMBER", "P2" + no, "REVERSAL_FLAG", "X",
                "CHILD_TABLE_LIST", List.of(pay(no, 400), pay("NONE" + no, 1))), "purchaser:inca:pay:details");
        assertThat(row("select business_status, business_amount from invoice_business_status where invoice_no = ? and business_no = ?",
                no, "P2" + no)).containsEntry("business_status", 1).containsEntry("business_amount", new BigDecimal("600.00"));
        // The unknown invoice is reported in the message while the known line is still applied.
        assertThat(reply.path("head").path("message").asText()).contains("未找到该发票");
    }

    @Test
    void esbBusinessStatusReportsARefusedPush() throws Exception {
        String no = unique("BR");
        // A gateway answer with code 0 must make the ESB head code something other than 200.
        reply("pushBizStatus", "{\"code\":0,\"message\":\"refused\"}");
        assertThat(esb("/purchaser/businessStatus/uploadForESB", Map.of("businessType", 13, "invoiceNo", no, "invoiceCode", "C" + no,
                "businessStatus", 1), BIZ_STATUS).path("head").path("code").asInt()).isNotEqualTo(200);
    }

    @Test
    void aResentPaymentIsCountedOnce() throws Exception {
        String no = unique("RP");
        invoice(no, "T", "1000", null);
        // Sending the same payment number twice counts the 600 once, so the 1000 invoice stays at
        // status 1 instead of reaching 1200.
        Map<String, Object> payment = Map.of("KINGDEE_PAYMENT_NUMBER", "P" + no, "CHILD_TABLE_LIST", List.of(pay(no, 600)));
        esb("/purchaser/incaConverter/paymentDetails", payment, "purchaser:inca:pay:details");
        esb("/purchaser/incaConverter/paymentDetails", payment, "purchaser:inca:pay:details");
        assertThat(status(no, 2)).isEqualTo(1);
    }

    private static Map<String, Object> pay(String no, int amount) {
        // One payment line; its invoice code follows the "C" + number rule that invoice(...) uses.
        return Map.of("GOLDTAXINVOICENUM", no, "GOLDTAXINVOICECODE", "C" + no, "PAY_AMOUNT", amount);
    }

    @Test
    void esbTurnOut() throws Exception {
        String no = unique("TO");
        // The turn-out is stored at scale 2 (8.8 becomes 8.80) and pushed to the gateway exactly
        // once.
        reply("updateTurnOut", "{\"code\":1}");
        JsonNode reply = esb("/purchaser/turnOut/uploadForESB", Map.of("invoiceNo", no, "invoiceCode", "C" + no, "turnOutAmount", 8.8,
                "turnOutPeriod", "202601"), "purchaser:turn:out:upload");
        assertThat(reply.path("head").path("code").asInt()).isEqualTo(200);
        assertThat(row("select turn_out_amount, handle_status from invoice_turn_out where invoice_no = ?", no))
                .containsEntry("turn_out_amount", new BigDecimal("8.80"));
        assertThat(recorded("gateway?action=updateTurnOut", no)).hasSize(1);
    }

    @Test
    void invoicePushedToInca() throws Exception {
        String no = unique("PU");
        // Two package-count answers of 3 are queued, one per ESB attempt; the retried push reports
        // NumberInvoices 3.
        reply("findPackTicketCount", "{\"code\":\"200\",\"result\":\"3\"}");
        reply("findPackTicketCount", "{\"code\":\"200\",\"result\":\"3\"}");
        // the ESB refuses the first push (HTTP 500): it is queued and sent again by the dispatch job
        replyHost("esb", "/incaPurchaserInvoiceReceiveMsgA", 500, "busy");
        replyHost("esb", "/incaPurchaserInvoiceReceiveMsgA", 200, "{\"response\":{\"head\":{\"code\":200}}}");
        Map<String, Object> invoice = Map.of("invoiceNo", no, "invoiceCode", "C" + no, "businessTag", "采购", "customerNo", "K001",
                "ext5", "SEASON" + no, "amountWithTax", 50, "details", List.of(Map.of("invoiceNo", no, "invoiceCode", "C" + no)));
        // The bus event purchaserInvoiceMngtPushv4 for cqp-purchaser starts the push to the ESB.
        postBus("cqp-purchaser", "purchaserInvoiceMngtPushv4", Map.of("timestamp", "2026-01-02 03:04:05.000"), invoice);

        // Matches this invoice's retry by finding the number anywhere in the queued args text.
        String queued = "select count(*) from dispatch_retry_queue where evtname = 'purchaserInvoiceMngtPushv4' and args like ?";
        await().until(() -> jdbcTemplate.queryForObject(queued, Integer.class, "%" + no + "%") == 1);
        // Running the dispatch job for this event resends the queued push; the wait needs a second
        // ESB call and no queue row left for the invoice.
        assertThat(runJob(7, "dataDispatchJobHandler", "{\"evtName\":\"purchaserInvoiceMngtPushv4\"}").path("code").asInt()).isEqualTo(200);
        await().until(() -> recorded("esb", no).size() == 2 && jdbcTemplate.queryForObject(queued, Integer.class, "%" + no + "%") == 0);
        // The second recorded call is the retry; K001 maps to INCA01, ext5 becomes SeasonTicketno
        // and the amount is sent as 50.
        JsonNode esb = recorded("esb", no).get(1);
        assertThat(esb.path("path").asText()).isEqualTo("/hosts/esb/incaPurchaserInvoiceReceiveMsgA");
        JsonNode result = esb.path("body").path("request").path("body").path("result");
        assertThat(result.path("orgCode").asText()).isEqualTo("INCA01");
        assertThat(result.path("SeasonTicketno").asText()).isEqualTo("SEASON" + no);
        assertThat(result.path("NumberInvoices").asText()).isEqualTo("3");
        assertThat(result.path("amountWithTax").asText()).isEqualTo("50");
        assertThat(result.path("details").path(0).path("invoiceCode").asText()).isEqualTo("C" + no);
    }
}
