/*
 * Exercises the seller application's sales-bill endpoints through MockMvc, using tokens that carry
 * each call's permission, then checks what went to the gateway and what was stored in
 * seller_sales_bill_main and seller_sales_bill_details. Each test takes fresh bill numbers from
 * unique, so the tests can share one database. Feedback arrives by HTTP and by bus message. Bus
 * handling is asynchronous, so those tests poll with await before asserting. await returns
 * silently after about ten seconds, so on a timeout it is the assertion after it that fails.
 */
package com.calnelor.delivery.cloud.tax.sale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Sales bills: upload and management through the gateway, tax convert codes, and the billPushv4 /
 * autoMakeInoiceType feedback (HTTP and bus).
 */
class SalesBillTest extends SellerTestBase {

    /**
     * Builds an upload body from a main part (bill number, invoice type "s", origin "T") and the
     * given lines. With no lines the detail list is empty, which uploadWithoutLinesIsRefused
     * relies on.
     */
    private static Map<String, Object> bill(String no, Object... lines) {
        return Map.of("salesBillMain", Map.of("salesbillNo", no, "invoiceType", "s", "systemOrig", "T"),
                "salesBillDetails", List.of(lines));
    }

    private static final String UPLOAD = "salesbill:upload";

    /**
     * One line: 100.00 with tax at 0.13 and quantity 3. The upload test expects 100 / 1.13 =
     * 88.4956 stored as 88.5 without tax, 100 − 88.5 = 11.5 as tax, and 100 / 3 = 33.333333 as the
     * unit price with tax.
     */
    private static final Map<String, Object> LINE = Map.of("amountWithTax", 100.00, "taxRate", 0.13, "quantity", 3);

    /**
     * queryForObject throws unless exactly one row has the bill number, so every bill number must
     * be unique.
     */
    private String status(String no) {
        return jdbcTemplate.queryForObject("SELECT process_status FROM seller_sales_bill_main WHERE salesbill_no = ?", String.class, no);
    }

    @Test
    void upload() throws Exception {
        String no = unique("UP");
        reply("salesBillUpload", "{\"code\":1}");
        assertEquals(200, post("/seller/salesbill/upload", bill(no, LINE), UPLOAD).get("code").asInt());

        // The forwarded message carries the customer number from the test property, the bill type
        // AR and version 4.0, with the bill itself under message[0].
        JsonNode sent = lastSent("salesBillUpload");
        assertEquals("C-TEST", sent.get("customNo").asText());
        assertEquals("AR", sent.get("businessBillType").asText());
        assertEquals("4.0", sent.get("versionNo").asText());
        JsonNode line = sent.at("/message/0/salesBillDetails/0");
        assertEquals(11.5, line.get("taxAmount").asDouble());
        assertEquals(88.5, line.get("amountWithoutTax").asDouble());
        assertEquals(33.333333, line.get("unitPriceWithTax").asDouble());
        assertEquals("0", status(no));
        assertEquals(88.5, jdbcTemplate.queryForObject("SELECT d.amount_without_tax FROM seller_sales_bill_details d "
                + "JOIN seller_sales_bill_main m ON m.id = d.salesbill_id WHERE m.salesbill_no = ?", Double.class, no));
    }

    @Test
    void uploadWithoutLinesIsRefused() throws Exception {
        String no = unique("UN");
        // A bill without lines is refused with 9013, and no main row is written.
        assertEquals(9013, post("/seller/salesbill/upload", bill(no), UPLOAD).get("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM seller_sales_bill_main WHERE salesbill_no = ?", no));
    }

    @Test
    void manage() throws Exception {
        String no = unique("MG");
        // A 500 from the gateway becomes the upload's own code, and the stored bill is left at
        // process_status "-1".
        reply("salesBillUpload", 500, "{\"message\":\"rejected\"}");
        assertEquals(500, post("/seller/salesbill/upload", bill(no, LINE), UPLOAD).get("code").asInt());
        assertEquals("-1", post("/seller/salesbill/list", Map.of("salesbillNo", no), "salesbill:list").at("/data/0/processStatus").asText());

        reply("salesBillUpload", "{\"code\":1}");
        // xpush re-sends the stored bill. Once the gateway accepts it the status is "0", and a
        // second xpush of the same bill is then answered with 500.
        assertEquals(200, post("/seller/salesbill/xpush", Map.of("salesbillNo", no), "salesbill:xpush").get("code").asInt());
        assertEquals(no, lastSent("salesBillUpload").at("/message/0/salesBillMain/salesbillNo").asText());
        assertEquals("0", status(no));
        assertEquals(500, post("/seller/salesbill/xpush", Map.of("salesbillNo", no), "salesbill:xpush").get("code").asInt());

        assertEquals(200, post("/seller/salesbill/bpush", Map.of("salesbillNo", no), "salesbill:bpush").get("code").asInt());
        reply("salesBillAbandon", "{\"code\":1}");
        assertEquals(200, post("/seller/salesbill/abandon", Map.of("salesbillNo", no), "salesbill:abandon").get("code").asInt());
        assertEquals(no, lastSent("salesBillAbandon").get("salesbillNo").asText());
    }

    @Test
    void taxConvertCodes() throws Exception {
        String code = unique("TC");
        String path = "/seller/salesbill/tax-convert-code/";
        assertEquals(200, post(path + "save", Map.of("taxConvertCode", code, "taxRate", "0.13"), "salesbill:tcc:save").get("code").asInt());
        // A second save of the same code is refused with 9014, even without a rate in the body.
        assertEquals(9014, post(path + "save", Map.of("taxConvertCode", code), "salesbill:tcc:save").get("code").asInt());

        JsonNode list = post(path + "list", Map.of("taxConvertCode", code), "salesbill:tcc:list");
        assertEquals(1, list.get("count").asInt());
        assertEquals(200, post(path + "delete", Map.of("id", list.at("/data/0/id").asLong()), "salesbill:tcc:del").get("code").asInt());
        assertEquals(0, count("SELECT COUNT(*) FROM seller_tax_convert_code WHERE tax_convert_code = ?", code));
    }

    @Test
    void feedback() throws Exception {
        String no = unique("FB");
        // The bill is inserted directly so the feedback has a row to update without an upload.
        jdbcTemplate.update("INSERT INTO seller_sales_bill_main (salesbill_no, process_status) VALUES (?, '0')", no);
        Map<String, Object> payload = Map.of("main", List.of(Map.of("salesbillNo", no, "processRemark", "ok")),
                "items", List.of(Map.of("salesbillItemNo", "I1", "processRemark", "bad qty")));
        Map<String, Object> message = Map.of("header", Map.of("requestName", "billPushv4",
                "others", Map.of("code", "1", "message", "imported", "status", "1", "payLoadId", no)),
                "payload", Map.of("obj", JSON.writeValueAsString(payload)));

        // With code "1" and status "1" the bill goes to process_status "1" and takes the header
        // message as process_result. The main remark and each item's "itemNo:remark" are joined
        // with ";", here giving "ok;I1:bad qty".
        assertEquals(200, post("/seller/salesbill/feedback/sales-bill-v4", message).get("code").asInt());
        assertEquals("1", status(no));
        assertEquals(Map.of("process_result", "imported", "process_remark", "ok;I1:bad qty"), jdbcTemplate.queryForMap(
                "SELECT process_result, process_remark FROM seller_sales_bill_main WHERE salesbill_no = ?", no));

        // The same payload over the bus with code "-1" and status "0" sets process_status "5".
        postBus("seller", "billPushv4", Map.of("code", "-1", "message", "failed", "status", "0", "payLoadId", no), payload);
        await(() -> "5".equals(status(no)));
        assertEquals("5", status(no));
    }

    @Test
    void autoMakeResult() throws Exception {
        String no = unique("AM");
        // TestRetryTarget answers this dispatch with a retry, so the call stays queued. The queued
        // row is found by event name, by the bill number upper-cased as keyword, and by the error
        // text inside its stored arguments.
        postBus("seller", "autoMakeInoiceType", Map.of("payLoadId", no),
                Map.of("code", "-1", "msg", "no device", "salesBillNos", no, "processlist", List.of(Map.of("errorMsg", "x"))));
        String sql = "SELECT COUNT(*) FROM aop_retryable_queue WHERE evtname = 'autoMakeInoiceType' AND keyword = ? AND invoke_args LIKE '%no device%'";
        await(() -> count(sql, no.toUpperCase()) == 1);
        assertEquals(1, count(sql, no.toUpperCase()));
    }
}
