/*
 * Exercises the seller invoice endpoints and the bus messages that write invoices and operation
 * results back. Invoices are seeded directly with insertInvoice, and invoiceCols reads whole rows
 * back for checks. The gateway answers are set before each post, and the tests check both the
 * forwarded body and the stored columns. Bus-driven tests poll with await on a row or column that
 * marks the handling as done, then assert.
 */
package com.calnelor.delivery.cloud.tax.sale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Seller invoices: query, red-flush/abandon and the device and red-letter calls through the
 * gateway, and the invoice_notify_eventv4 / invoiceOperationType bus messages.
 */
class SellerInvoiceTest extends SellerTestBase {

    /**
     * Inserts an invoice at status 1 and reads its id back by number. The id lookup needs an
     * invoice_no that no other row has, which unique supplies.
     */
    private long insertInvoice(String no, String code) {
        jdbcTemplate.update("INSERT INTO seller_invoice_main (invoice_no, invoice_code, status) VALUES (?, ?, 1)", no, code);
        return jdbcTemplate.queryForObject("SELECT id FROM seller_invoice_main WHERE invoice_no = ?", Long.class, no);
    }

    /**
     * Returns every column keyed by column name. assertEquals boxes an int expectation and
     * compares it with equals, so those checks hold only when the driver returns these columns as
     * Integer.
     */
    private Map<String, Object> invoiceCols(String no) {
        return jdbcTemplate.queryForMap("SELECT * FROM seller_invoice_main WHERE invoice_no = ?", no);
    }

    @Test
    void invoiceQuery() throws Exception {
        String no = unique("IQ");
        long id = insertInvoice(no, "C1");
        jdbcTemplate.update("INSERT INTO seller_invoice_details (invoice_id, invoice_no, cargo_name) VALUES (?, ?, 'pen')", id, no);

        // The page and limit query parameters select the first five rows. The details call takes
        // the invoice id as a string.
        JsonNode list = post("/seller/invoice/list?page=1&limit=5", Map.of("invoiceNo", no), "seller:invoice:view");
        assertEquals(1, list.get("count").asInt());
        assertEquals("C1", list.at("/data/0/invoiceCode").asText());
        JsonNode details = post("/seller/invoice/details", Map.of("invoiceId", String.valueOf(id)), "seller:invoice:details");
        assertEquals("pen", details.at("/data/0/cargoName").asText());
    }

    @Test
    void redFlushAndAbandon() throws Exception {
        String no = unique("RF");
        insertInvoice(no, "C2");
        reply("invoiceRedFlush", 200, "{\"code\":1}");
        reply("invoiceAbandon", 200, "{\"code\":1}");
        // a user without the red-flush permission is refused
        JsonNode refused = post("/seller/invoice/redflush", Map.of("invoiceNo", no, "invoiceCode", "C2"), "seller:invoice:view");
        // The missing permission comes back in the body as code 500 with "Access is denied", not
        // as an HTTP error.
        assertEquals("500 Access is denied", refused.get("code").asInt() + " " + refused.get("message").asText());
        // With the permission, the red flush is forwarded and red_process_status becomes 3. Later
        // a sales bill with the same number appears at process_status "0" with system_orig
        // IREDFLUSH, which is why await polls for it.
        JsonNode result = post("/seller/invoice/redflush", Map.of("invoiceNo", no, "invoiceCode", "C2", "salesbillNo", no), "seller:invoice:redflush");

        assertEquals(200, result.get("code").asInt());
        assertEquals(no, lastSent("invoiceRedFlush").get("invoiceNo").asText());
        assertEquals(3, invoiceCols(no).get("red_process_status"));
        await(() -> count("SELECT COUNT(*) FROM seller_sales_bill_main WHERE salesbill_no = ?", no) == 1);
        assertEquals("IREDFLUSH", jdbcTemplate.queryForObject(
                "SELECT system_orig FROM seller_sales_bill_main WHERE salesbill_no = ? AND process_status = '0'", String.class, no));

        assertEquals(200, post("/seller/invoice/abandon", Map.of("invoiceNo", no, "invoiceCode", "C2"), "seller:invoice:abandon").get("code").asInt());
        assertEquals(no, lastSent("invoiceAbandon").get("invoiceNo").asText());
    }

    @Test
    void failedRedFlushMarksUploadFailure() throws Exception {
        String no = unique("RX");
        insertInvoice(no, "C3");
        reply("invoiceRedFlush", 500, "{\"message\":\"device busy\"}");

        // The gateway's 500 becomes the response code and marks red_process_status -1.
        assertEquals(500, post("/seller/invoice/redflush", Map.of("invoiceNo", no, "invoiceCode", "C3"), "seller:invoice:redflush").get("code").asInt());
        assertEquals(-1, invoiceCols(no).get("red_process_status"));
    }

    @Test
    void deviceInventory() throws Exception {
        // The gateway's array answer is returned as data, and deviceUn is forwarded.
        reply("inventoryQuery", 200, "[{\"deviceUn\":\"D1\",\"stock\":7}]");
        JsonNode result = post("/config/device/query", Map.of("deviceUn", "D1"), "config:device:query");

        assertEquals(7, result.at("/data/0/stock").asInt());
        assertEquals("D1", lastSent("inventoryQuery").get("deviceUn").asText());
    }

    @Test
    void redLetterApply() throws Exception {
        String device = unique("DV");
        reply("sellerRedLetterApply", 200, "RL-OK");
        // The nested terminal object is forwarded, and the plain-text answer becomes data.
        JsonNode result = post("/seller/redletter/apply", Map.of("terminal", Map.of("deviceUn", device)), "seller:redletter:apply");

        assertEquals("RL-OK", result.get("data").asText());
        assertEquals(device, lastSent("sellerRedLetterApply").at("/terminal/deviceUn").asText());
    }

    @Test
    void invoiceWriteBack() throws Exception {
        String blue = unique("WB");
        String red = unique("WR");
        String bill = unique("SB");
        jdbcTemplate.update("INSERT INTO seller_sales_bill_main (salesbill_no, process_status) VALUES (?, '0')", bill);
        // A blue invoice (colour "1", red flag "0", status 1) is stored with its line, and the
        // linked bill moves to process_status "2". The wait is on the detail row.
        postBus("seller", "invoice_notify_eventv4", Map.of("payLoadId", blue), invoice(blue, 1, "1", "0", null, bill));
        await(() -> count("SELECT COUNT(*) FROM seller_invoice_details WHERE invoice_no = ?", blue) == 1);

        assertEquals(1, invoiceCols(blue).get("status"));
        assertEquals("2", jdbcTemplate.queryForObject("SELECT process_status FROM seller_sales_bill_main WHERE salesbill_no = ?", String.class, bill));

        // A red invoice (colour "2", red flag "5") points at the blue one through originInvoiceNo
        // and is stored at status 4. The blue invoice moves to status 3 with red_process_status 4.
        postBus("seller", "invoice_notify_eventv4", Map.of("payLoadId", red), invoice(red, 1, "2", "5", blue, bill));
        await(() -> count("SELECT COUNT(*) FROM seller_invoice_main WHERE invoice_no = ?", red) == 1);
        assertEquals(4, invoiceCols(red).get("status"));
        assertEquals(3, invoiceCols(blue).get("status"));
        assertEquals(4, invoiceCols(blue).get("red_process_status"));

        // Resending the blue invoice with status 0 updates its row to status 2 with
        // invalid_process_status 4. It does not add a second row.
        postBus("seller", "invoice_notify_eventv4", Map.of("payLoadId", blue), invoice(blue, 0, "1", "0", null, bill));
        await(() -> Integer.valueOf(2).equals(invoiceCols(blue).get("status")));
        assertEquals(4, invoiceCols(blue).get("invalid_process_status"));
        assertEquals(1, count("SELECT COUNT(*) FROM seller_invoice_main WHERE invoice_no = ?", blue));
    }

    @Test
    void writeBackWithoutDetailsStoresNoInvoice() throws Exception {
        String no = unique("WE");
        // The copy is needed because the Map.of result cannot take the empty detail list.
        Map<String, Object> message = new java.util.HashMap<>(invoice(no, 1, "1", "0", null, unique("SB")));
        message.put("invoiceDetails", List.of());
        postBus("seller", "invoice_notify_eventv4", Map.of("payLoadId", no), message);
        // An operation record keyed as invoice code, "_", invoice number still appears. Its
        // arrival shows the message was handled, yet no invoice row may exist.
        await(() -> count("SELECT COUNT(*) FROM aop_operate_record WHERE business_key = ?", "C9_" + no) == 1);
        assertEquals(0, count("SELECT COUNT(*) FROM seller_invoice_main WHERE invoice_no = ?", no));
    }

    /**
     * Builds an invoice_notify_eventv4 payload: the main part, one line with preInvoiceItemId P1,
     * the linked bill, and a relation tying P1 to bill line bill + "-1". main is a HashMap because
     * the origin fields are added only for a red invoice.
     */
    private static Map<String, Object> invoice(String no, int status, String color, String redFlag, String origin, String bill) {
        Map<String, Object> main = new java.util.HashMap<>(Map.of("invoiceNo", no, "invoiceCode", "C9", "status", status,
                "invoiceColor", color, "redFlag", redFlag));
        if (origin != null) {
            main.put("originInvoiceNo", origin);
            main.put("originInvoiceCode", "C9");
        }
        return Map.of("invoiceMain", main,
                "invoiceDetails", List.of(Map.of("invoiceNo", no, "preInvoiceItemId", "P1", "cargoName", "pen")),
                "salesBills", List.of(Map.of("salesBillMain", Map.of("salesbillNo", bill))),
                "relationList", List.of(Map.of("preInvoiceItemId", "P1", "salesbillNo", bill, "salesbillItemNo", bill + "-1")));
    }

    @Test
    void operationResult() throws Exception {
        String no = unique("OP");
        insertInvoice(no, "C4");
        // The header's businessNo, invoiceCode and operationType pick the invoice and the action.
        // A redflush with code "1" sets red_process_status 4 and status 3.
        postBus("seller", "invoiceOperationType", Map.of("businessNo", no, "invoiceCode", "C4", "operationType", "redflush"),
                Map.of("code", "1", "message", "done"));
        await(() -> Integer.valueOf(4).equals(invoiceCols(no).get("red_process_status")));
        assertEquals(3, invoiceCols(no).get("status"));

        postBus("seller", "invoiceOperationType", Map.of("businessNo", no, "invoiceCode", "C4", "operationType", "abandon"),
                Map.of("code", "-1", "message", "refused"));
        // A failed abandon sets invalid_process_status 5 with the message as remark and leaves
        // status at 3. The wait is for that column to be filled.
        await(() -> invoiceCols(no).get("invalid_process_status") != null);
        assertEquals(5, invoiceCols(no).get("invalid_process_status"));
        assertEquals("refused", invoiceCols(no).get("invalid_process_remark"));
        assertEquals(3, invoiceCols(no).get("status"));
    }
}
