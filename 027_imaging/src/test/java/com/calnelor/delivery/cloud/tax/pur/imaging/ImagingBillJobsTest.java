/*
 * Drives the old Bill endpoints of the imaging application end to end through MockMvc. Each test
 * posts JSON with a token holding the endpoint's permission. It then checks the gateway calls the
 * application made, read back with recorded, and the rows it wrote, read with count over JDBC.
 * Rows that appear after the response are waited for with Awaitility. replay builds a one-page
 * bill whose three entries use consecutive image ids, and the URL test later uses those ids to
 * reach the bill, sale-list and attachment tables one by one.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * The Imaging application's jobs of the old (Bill) version, one test each, through the started
 * application and the stand-in.
 */
class ImagingBillJobsTest extends ImagingTestBase {

    /** The permission of POST /imaging/bill/pushBillStatus (spelt so on the endpoint). */
    private static final String STATUS = "imaging:bill:stauts:update";

    /**
     * Replays page 1 of 1 of a bill by hand: a VAT invoice (image imageId) with one detail line, a
     * sale list and an attachment (images imageId + 1, + 2).
     */
    JsonNode replay(String billCode, long imageId) throws Exception {
        // Three entries with distinct image ids: type "s" with one detail line at imageId, type
        // "xhqd" at imageId + 1 and type "fj" at imageId + 2. The manual replay test expects one
        // sale-list row and one attachment row from the last two.
        List<Map<String, Object>> invoices = List.of(
                Map.of("invoiceMain", Map.of("invoiceType", "s", "invoiceCode", "C1", "invoiceNo", billCode, "imageId", imageId),
                        "invoiceDetail", List.of(Map.of("cargoName", "paper"))),
                Map.of("invoiceMain", Map.of("invoiceType", "xhqd", "invoiceNo", billCode, "imageId", imageId + 1)),
                Map.of("invoiceMain", Map.of("invoiceType", "fj", "imageId", imageId + 2)));
        // Sent as page 1 with totalPage 1 and status "2" under the repush permission. The parsed
        // response is returned so callers can check its code.
        return post("/imaging/bill/handleBillTicketReceiveMsg", Map.of("billInfo", Map.of("billCode", billCode, "status", "2",
                "imageId", imageId), "invoiceInfo", invoices, "pushTime", 1700000000000L, "pageNo", 1, "pageSize", 10, "totalPage", 1),
                "imaging:bill:repush");
    }

    /**
     * The draw lies in [1_000_000, 1_000_000_000), so the result is at most 9_999_999_990 and
     * needs a long. Every result ends in 0, so two ids differ by at least 10, and a base and its
     * +1 and +2 neighbours never meet another call's ids. For example, 12345670 uses 12345670 to
     * 12345672.
     */
    static long imageId() {
        return ThreadLocalRandom.current().nextLong(1_000_000, 1_000_000_000) * 10;
    }

    @Test
    void pushTodoAndStatusGoToTheImagingPlatformAndTheStoredBill() throws Exception {
        String billCode = unique("BTODO");
        // Both gateway answers are set before either call, because each endpoint forwards to the
        // gateway while it handles the request.
        reply("pushBillTodo", "{\"code\":1}");
        reply("pushBillStatus", "{\"code\":1}");
        JsonNode todo = post("/imaging/bill/pushBillTodo", Map.of("billMain", Map.of("billCode", billCode, "billCodeType", "expensesBill",
                "userName", "U")), "imaging:bill:todo:upload");
        assertThat(todo.path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=pushBillTodo").toString()).contains(billCode);
        // The bill row appears asynchronously, so the test waits for it: one row for the code,
        // with the scan flag '1' and tenant 1.
        await().until(() -> count("select count(*) from bill_info where bill_code = ? and is_need_scan = '1' and tenant_id = 1", billCode) == 1);

        JsonNode status = post("/imaging/bill/pushBillStatus", Map.of("billCode", billCode, "status", "2", "handleRemark", "done"), STATUS);
        assertThat(status.path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=pushBillStatus").toString()).contains(billCode);
        // Checked without waiting: the status and the remark are already stored when the response
        // returns.
        assertThat(count("select count(*) from bill_info where bill_code = ? and status = '2' and handle_remark = 'done'", billCode)).isEqualTo(1);
        // An unknown bill code is answered with a message containing the expected text; the code
        // field is not checked here.
        assertThat(post("/imaging/bill/pushBillStatus", Map.of("billCode", unique("NONE")), STATUS).path("message").asText()).contains("不存在");
    }

    @Test
    void manualReplayStoresPageBillInvoicesSaleListAndAttachment() throws Exception {
        String billCode = unique("BREPLAY");
        assertThat(replay(billCode, imageId()).path("code").asInt()).isEqualTo(200);
        // The three-table join counts 1 only if the bill, its invoice and the invoice's detail
        // line 'paper' are all stored and linked by id.
        await().until(() -> count("select count(*) from bill_info b join bill_invoice_main m on m.bill_id = b.id"
                + " join bill_invoice_details d on d.bill_invoice_id = m.id where b.bill_code = ? and d.cargo_name = 'paper'", billCode) == 1);
        assertThat(count("select count(*) from bill_page where bill_code = ? and total_page = 1", billCode)).isEqualTo(1);
        assertThat(count("select count(*) from bill_sale_list where bill_code = ?", billCode)).isEqualTo(1);
        assertThat(count("select count(*) from bill_ticket_attach where bill_code = ?", billCode)).isEqualTo(1);
        // the same page again, within five minutes: refused
        assertThat(replay(billCode, imageId()).path("code").asInt()).isNotEqualTo(200);
    }

    @Test
    void listsOfTheOldVersionFindTheStoredRows() throws Exception {
        String billCode = unique("BLIST");
        long imageId = imageId();
        replay(billCode, imageId);
        // Waits for the attachment row before querying, so the lists see the replayed rows.
        await().until(() -> count("select count(*) from bill_ticket_attach where bill_code = ?", billCode) == 1);
        // The image URL row is inserted directly, keyed by the base image id, so that the URL list
        // and the lookup by image id both have a row to find.
        jdbcTemplate.update("insert into bill_image_url (bill_code, image_id, image_url) values (?, ?, 'http://img/u')", billCode, imageId);
        assertThat(post("/imaging/bill/salelist/list", Map.of("billCode", billCode), "imaging:bill:salelist:list").path("count").asInt()).isEqualTo(1);
        assertThat(post("/imaging/bill/attach/list", Map.of("billCode", billCode), "imaging:bill:list").path("count").asInt()).isEqualTo(1);
        assertThat(post("/imaging/bill/url/list", Map.of("billCode", billCode), "imaging:bill:url:list").path("count").asInt()).isEqualTo(1);
        // The lookup by image id returns the stored row under data, and its billCode must be the
        // replayed code.
        assertThat(get("/imaging/bill/url/getByImageId/" + imageId, "imaging:bill:url:info").path("data").path("billCode").asText()).isEqualTo(billCode);
    }

    @Test
    void imageDetailCarriesTheTokenAndImageUrlUpdateWritesTheBillTables() throws Exception {
        String requestNo = unique("BURL");
        // The image-detail answer is a bare URL, and the OIDC answer is an SSO URL that carries
        // the token.
        reply("getImageDetails", "http://view/" + requestNo);
        reply("oidcGetUrl", "http://sso/login?token=T" + requestNo);
        JsonNode detail = post("/imaging/url/getImageDetail", Map.of("requestNo", requestNo, "userId", "u1"), "imaging:url:detail");
        assertThat(detail.path("data").asText()).isEqualTo("http://view/" + requestNo + "?token=T" + requestNo);

        long imageId = imageId();
        // The request number doubles as the bill code, so the URL updates below hit this replayed
        // bill.
        replay(requestNo, imageId);
        await().until(() -> count("select count(*) from bill_ticket_attach where bill_code = ?", requestNo) == 1);
        for (long id = imageId; id < imageId + 3; id++) {
            // A reply is set before each of the three updates, since each one calls the gateway.
            reply("updateImageUrl", "{\"code\":1}");
            JsonNode update = post("/imaging/url/updateImageUrl", Map.of("imageId", id, "imageUrl", "http://img/" + id,
                    "ofdUrl", "http://ofd/" + id, "billCode", requestNo), "imaging:url:update");
            assertThat(update.path("code").asInt()).isEqualTo(200);
        }
        assertThat(recorded("gateway?action=updateImageUrl").toString()).contains("http://img/" + imageId);
        // The base id's URL lands on bill_info, and on bill_invoice_main together with the OFD URL
        // as source_file_url.
        assertThat(count("select count(*) from bill_info where bill_code = ? and image_url = ?", requestNo, "http://img/" + imageId)).isEqualTo(1);
        assertThat(count("select count(*) from bill_invoice_main where bill_code = ? and image_url = ? and source_file_url = ?",
                requestNo, "http://img/" + imageId, "http://ofd/" + imageId)).isEqualTo(1);
        // imageId + 1 reaches the sale-list row and imageId + 2 the attachment row, matching the
        // offsets chosen in replay.
        assertThat(count("select count(*) from bill_sale_list where image_url = ?", "http://img/" + (imageId + 1))).isEqualTo(1);
        assertThat(count("select count(*) from bill_ticket_attach where image_url = ?", "http://img/" + (imageId + 2))).isEqualTo(1);
    }
}
