package com.calnelor.delivery.cloud.tax.pur.purchaser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Purchaser application's jobs, one test each, through the started application and the stand-in.
 */
class PurchaserJobsTest extends PurchaserTestBase {

    /**
     * Used as the bus request name of the invoice push and as the queue name a re-push names.
     */
    private static final String PUSHV4 = "purchaserInvoiceMngtPushv4";

    /**
     * Timestamp sent with bus messages; the stale-sync test posts its second message with an
     * earlier one.
     */
    private static final String NOW = "2026-01-02 03:04:05.000";

    /**
     * Permission the re-push endpoint requires.
     */
    private static final String BPUSH = "purchaser:invoice:bpush";

    /**
     * Permission passed to the business, payment and accounting status updates.
     */
    private static final String BIZSTATUS = "purchaser:bizstatus:update";

    /**
     * Builds a mutable invoice whose code is C plus the number, then adds the varargs as key/value
     * pairs; invoice("7", "status", 1) gives invoiceNo 7, invoiceCode C7, status 1. Mutability
     * lets a test change a field and post the map again.
     */
    private static Map<String, Object> invoice(String no, Object... more) {
        Map<String, Object> invoice = new java.util.HashMap<>(Map.of("invoiceNo", no, "invoiceCode", "C" + no));
        // Steps by two because even slots are keys and odd slots their values, so more must have
        // an even length.
        for (int i = 0; i < more.length; i += 2) {
            invoice.put((String) more[i], more[i + 1]);
        }
        return invoice;
    }

    /**
     * row returns an empty map when nothing matches, so this gives null until the invoice is
     * stored, which lets await poll it.
     */
    private Object main(String no, String column) {
        return row("select " + column + " from purchaser_invoice_main where invoice_no = ?", no).get(column);
    }

    @Test
    void invoiceListAddAndRePush() throws Exception {
        String no = unique("ADD");
        // Adds an invoice with a type and ext5, then lists by number to check ext5 was stored and
        // returned.
        assertThat(post("/purchaser/invoice/add", invoice(no, "invoiceType", "s", "ext5", "SEASON"), "purchaser:invoice:add").path("code").asInt())
                .isEqualTo(200);
        JsonNode list = post("/purchaser/invoice/list", Map.of("invoiceNo", no), "purchaser:invoice:view");
        assertThat(list.path("count").asInt()).isEqualTo(1);
        assertThat(list.path("data").path(0).path("ext5").asText()).isEqualTo("SEASON");

        // the logged push of an invoice is replayed from business_operate
        String pushed = unique("RE");
        // The bus push is logged in business_operate under number-dash-code, e.g. RE1-CRE1, with
        // type 21 as the published dict maps the push operation.
        postBus(PUSHV4, NOW, invoice(pushed, "purchaserTaxNo", "TAX1"));
        await().until(() -> count("select count(*) from business_operate where business_key = ? and business_type = '21'"
                + " and invoke_identifier = 'GLOBAL_FEEDBACK'", pushed + "-C" + pushed) == 1);
        // Changes the stored row so the re-push has something to restore.
        jdbcTemplate.update("update purchaser_invoice_main set purchaser_tax_no = 'CHANGED' where invoice_no = ?", pushed);
        Map<String, String> rePush = Map.of("invoiceNo", pushed, "invoiceCode", "C" + pushed, "businessType", "21", "queueName", PUSHV4);
        assertThat(post("/purchaser/invoice/bpush", rePush, BPUSH).path("code").asInt()).isEqualTo(200);
        // The re-push replays the logged message, so the tax number is back to the pushed TAX1.
        assertThat(main(pushed, "purchaser_tax_no")).isEqualTo("TAX1");
        // This invoice was added directly rather than pushed over the bus, so it has no logged
        // push and the re-push reports no record found.
        assertThat(post("/purchaser/invoice/bpush", Map.of("invoiceNo", no, "invoiceCode", "C" + no, "businessType", "21"), BPUSH)
                .path("message").asText()).isEqualTo("未找到该发票下发记录！");
    }

    @Test
    void businessStatusListAndUpdate() throws Exception {
        String no = unique("BIZ");
        // A code of 1 is the answer the update treats as accepted.
        reply("pushBizStatus", "{\"code\":1,\"message\":\"accepted\"}");
        // Kept as a variable because the second update below mutates and resends it.
        Map<String, Object> status = invoice(no, "businessNo", "B" + no, "businessType", 13, "businessStatus", 2, "businessOperateType", 0);
        assertThat(post("/purchaser/invoice/bizstatus/update", status, BIZSTATUS).path("code").asInt()).isEqualTo(200);
        // Exactly one gateway request mentions this invoice, and it carries business type 13
        // through.
        assertThat(gatewayBodies("pushBizStatus", no)).singleElement().satisfies(body -> assertThat(body.path("businessType").asInt()).isEqualTo(13));
        JsonNode list = post("/purchaser/invoice/bizstatus/list", Map.of("invoiceNo", no), "purchaser:business:status:view");
        // After an accepted push, the listed status row has handleStatus 1 and one relation row
        // with status 1 exists.
        assertThat(list.path("data").path(0).path("handleStatus").asInt()).isEqualTo(1);
        assertThat(count("select count(*) from invoice_business_relation where invoice_no = ? and relation_status = 1", no)).isEqualTo(1);

        // a push the platform refuses answers with its message and leaves the relation as it is
        reply("pushBizStatus", "{\"code\":0,\"message\":\"refused\"}");
        // Resends with a new operate type against a refusing reply with code 0; the platform's
        // message becomes the response message and the relation count stays 1.
        status.put("businessOperateType", 1);
        assertThat(post("/purchaser/invoice/bizstatus/update", status, BIZSTATUS).path("message").asText()).isEqualTo("refused");
        assertThat(count("select count(*) from invoice_business_relation where invoice_no = ?", no)).isEqualTo(1);
    }

    @Test
    void newRelationDoesNotOverwriteTheRelationHoldingTheStatusRowId() throws Exception {
        String other = unique("OTH");
        String no = unique("REL");
        // Gives an id between 1,000,000,000 and 1,999,999,999 that changes with the clock, so
        // reruns pick fresh ids.
        long id = 1_000_000_000L + System.currentTimeMillis() % 1_000_000_000L;
        // The same id is given to another invoice's relation row and to this invoice's status row,
        // so a relation insert that reused the status row's id would collide with or replace the
        // other invoice's row.
        jdbcTemplate.update("insert into invoice_business_relation (id, invoice_no, invoice_code, business_no) values (?, ?, 'X', 'X')", id, other);
        jdbcTemplate.update("insert into invoice_business_status (id, invoice_no, invoice_code, business_no, business_type) values (?, ?, ?, ?, 13)",
                id, no, "C" + no, "B" + no);
        reply("pushBizStatus", "{\"code\":1}");
        post("/purchaser/invoice/bizstatus/update", invoice(no, "businessNo", "B" + no, "businessType", 13, "businessOperateType", 0), BIZSTATUS);
        // The other invoice still owns that id, and the new invoice got exactly one relation row
        // of its own.
        assertThat(row("select invoice_no from invoice_business_relation where id = ?", id).get("invoice_no")).isEqualTo(other);
        assertThat(count("select count(*) from invoice_business_relation where invoice_no = ?", no)).isEqualTo(1);
    }

    @Test
    void paymentAndAccountingStatusGoToTheInvoicePool() throws Exception {
        String no = unique("PAY");
        // The invoice pool answers with a string code, where "1" is accepted.
        reply("acceptTowerExternalPurchaser", "{\"code\":\"1\",\"message\":\"accepted\"}");
        assertThat(post("/purchaser/invoice/paymentStatus/update", invoice(no, "paymentNo", "P1", "paymentStatus", "2"), BIZSTATUS)
                .path("code").asInt()).isEqualTo(200);
        JsonNode sent = gatewayBodies("acceptTowerExternalPurchaser", no).get(0);
        // The sent body wraps the invoice in a message list carrying the purchaser tenant, and it
        // tags the channel under properties.
        assertThat(sent.path("message").path(0).path("purchaserTenantId").asText()).isEqualTo("1001");
        assertThat(sent.path("properties").path("channelSource").asText()).isEqualTo("delivery-cloud");

        // A "-1" code from the pool becomes a 500 response carrying the pool's message.
        reply("acceptTowerExternalPurchaser", "{\"code\":\"-1\",\"message\":\"no such invoice\"}");
        JsonNode refused = post("/purchaser/invoice/accountingStatus/update", invoice(no, "accountingNo", "A1", "accountingStatus", "1"), BIZSTATUS);
        assertThat(refused.path("code").asInt()).isEqualTo(500);
        assertThat(refused.path("message").asText()).isEqualTo("no such invoice");
    }

    @Test
    void turnOutListAndUpload() throws Exception {
        String no = unique("TURN");
        // Uploads twice for one invoice, priming a reply before each because every upload calls
        // the gateway.
        for (String amount : new String[] {"5.50", "6.60"}) {
            reply("updateTurnOut", "{\"code\":1}");
            assertThat(post("/purchaser/turnOut/upload", invoice(no, "turnOutType", 1, "turnOutAmount", amount, "turnOutCancel", true),
                    "purchaser:turn:out:upload")
                    .path("code").asInt()).isEqualTo(200);
        }
        JsonNode list = post("/purchaser/turnOut/list", Map.of("invoiceNo", no), "purchaser:turn:out:view");
        // The list holds one row with the later amount: the second upload replaced the first row,
        // while both uploads were forwarded.
        assertThat(list.path("count").asInt()).isEqualTo(1);
        // isEqualByComparingTo ignores scale, so 6.6 and 6.60 both pass.
        assertThat(list.path("data").path(0).path("turnOutAmount").decimalValue()).isEqualByComparingTo("6.60");
        assertThat(list.path("data").path(0).path("turnOutCancel").asBoolean()).isTrue();
        assertThat(gatewayBodies("updateTurnOut", no)).hasSize(2);
    }

    @Test
    void authRequestIsStoredAndSentAndChecksTheStoredInvoiceType() throws Exception {
        String no = unique("AUTH");
        reply("invoiceAuth", "{\"code\":1,\"message\":\"accepted\"}");
        // Posted with no permissions, so the token holds none.
        JsonNode accepted = post("/auth/open/api/invoiceAuthRequest", invoice(no, "taxPeriod", "202601", "authUse", "1"));
        assertThat(accepted.path("message").asText()).isEqualTo("认证请求成功");
        // The stored request gets the xcode, tenant and customer values checked here, none of
        // which the request sent.
        assertThat(row("select xcode, tenant_code, customer_no from invoice_auth_request where invoice_no = ?", no))
                .containsEntry("xcode", "EL").containsEntry("tenant_code", "delivery").containsEntry("customer_no", "delivery");
        assertThat(gatewayBodies("invoiceAuth", no)).singleElement().satisfies(body -> assertThat(body.path("taxPeriod").asText()).isEqualTo("202601"));

        String common = unique("AUTHC");
        // Stored with type c, which the published dict does not list as an auth type.
        post("/purchaser/invoice/add", invoice(common, "invoiceType", "c"), "purchaser:invoice:add");
        // The check reads the stored invoice's type rather than the request's: the request is
        // refused with the allowed-types message and nothing is stored.
        assertThat(post("/auth/open/api/invoiceAuthRequest", invoice(common, "taxPeriod", "202601")).path("message").asText())
                .isEqualTo("发票类型只能是s,ct,v,se");
        assertThat(count("select count(*) from invoice_auth_request where invoice_no = ?", common)).isZero();
    }

    @Test
    void ssoRedirectTakesTheUserTokenFromTheUserCentre() throws Exception {
        String user = unique("U");
        register("usercenter", USER_CENTRE_PORT);
        // the gateway forwards the SSO user with its Basic client credentials, exchanged at the auth centre for a token
        String gateway = "Basic " + Base64.getEncoder().encodeToString((unique("gateway") + ":secret").getBytes(StandardCharsets.UTF_8));
        // The auth centre's token endpoint answers with the test's own JWT, minus the Bearer
        // prefix, as the exchanged token.
        replyHost("oauth", "/oauth/token", 200, "{\"access_token\":\"" + token().substring("Bearer ".length()) + "\"}");
        MockHttpServletResponse response = mockMvc.perform(get("/purchaser/sso/redirectTo").header("SSO_USER_CODE", user)
                .header(HttpHeaders.AUTHORIZATION, gateway)).andReturn().getResponse();
        // The redirect carries the user centre's token for this user and the delivery tenant.
        assertThat(response.getRedirectedUrl()).endsWith("/hosts/invoice-platform/sso?token=TOKEN-" + user + "&tenantCode=delivery");
        assertThat(USER_TOKEN_REQUESTS).contains(user);
        // Without the SSO_USER_CODE header, the endpoint answers with the message that the login
        // account is required.
        assertThat(mockMvc.perform(get("/purchaser/sso/redirectTo").header(HttpHeaders.AUTHORIZATION, gateway)).andReturn()
                .getResponse().getContentAsString())
                .contains("登录账号是必须的");
    }

    @Test
    void busMessagesAreHandledAndStored() throws Exception {
        String pushed = unique("PV4");
        // A push with one detail, one attach image and one compliance entry; the join below
        // expects the stored bank name to be just ICBC.
        postBus(PUSHV4, NOW, invoice(pushed, "purchaserBankNameAccount", "ICBC 6222 0001", "details", List.of(invoice(pushed)),
                "attachImages", List.of(Map.of("imageId", 7, "imageUrl", "u")), "compliances", List.of(Map.of("seqNum", 1, "content", "c"))));
        String authed = unique("ARB");
        // A refused auth result with code 0, expected below to set auth_status 5 and keep the
        // message as the remark.
        postBus("authResultBack", NOW, Map.of("code", 0, "message", "refused", "result", invoice(authed)));
        String synced = unique("SYN");
        postBus("purchaserInvoiceSync", NOW, Map.of("data", invoice(synced, "status", 1, "invoiceExtend", Map.of("check_code", "CK"),
                "purchaserInvoiceItemVOList", List.of(Map.of("cargoName", "pen")))));
        String notified = unique("NTF");
        postBus("invoice-pool-upload-result-notify", NOW, invoice(notified, "isSuccess", "1", "sqsMessageId", "Q1"));

        // Each message is handled asynchronously, so every outcome is polled; this count is 1 only
        // once the main, detail, image and compliance rows all exist.
        await().until(() -> count("select count(*) from purchaser_invoice_main m join purchaser_invoice_details d on d.invoice_id = m.id"
                + " join purchaser_invoice_attach_image i on i.invoice_id = m.id join purchaser_invoice_compliance c on c.invoice_id = m.id"
                + " where m.invoice_no = ? and m.purchaser_bank_name = 'ICBC' and i.image_id = 7 and c.content = 'c'", pushed) == 1);
        await().until(() -> Integer.valueOf(5).equals(main(authed, "auth_status")) && "refused".equals(main(authed, "auth_remark")));
        await().until(() -> count("select count(*) from purchaser_invoice_main m join purchaser_invoice_details d on d.invoice_id = m.id"
                + " where m.invoice_no = ? and m.check_code = 'CK' and d.cargo_name = 'pen'", synced) == 1);
        // The pool upload notification leaves one trace under PUR_VAT_SYNC, keyed
        // number-dash-code.
        await().until(() -> count("select count(*) from opt_key_trace where opt = 'PUR_VAT_SYNC' and `key` = ?", notified + "-C" + notified) == 1);
    }

    @Test
    void invoiceSyncOlderThanTheStoredOneIsRejected() throws Exception {
        String no = unique("OLD");
        // The first sync, stamped NOW, stores status 1.
        postBus("purchaserInvoiceSync", NOW, Map.of("data", invoice(no, "status", 1, "invoiceExtend", Map.of(), "purchaserInvoiceItemVOList", List.of())));
        await().until(() -> Integer.valueOf(1).equals(main(no, "status")));
        // A second sync with an earlier timestamp and status 2.
        postBus("purchaserInvoiceSync", "2025-01-02 03:04:05.000", Map.of("data", invoice(no, "status", 2, "invoiceExtend", Map.of(),
                "purchaserInvoiceItemVOList", List.of())));
        // The stale sync is logged with a remark saying its timestamp is older than the one
        // already handled.
        await().until(() -> count("select count(*) from aop_operate_record where business_key = ? and operate_remark like '本次的时间戳比已处理的旧%'",
                no + "-C" + no) == 1);
        // The earlier message did not overwrite the stored status.
        assertThat(main(no, "status")).isEqualTo(1);
    }
}
