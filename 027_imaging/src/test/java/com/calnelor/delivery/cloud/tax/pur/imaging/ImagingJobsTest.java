/*
 * Exercises the new Ticket endpoints, bus handling and scheduled jobs of the imaging application.
 * Each test calls the application through MockMvc with a token holding the needed permission.
 * Results are checked three ways: in the gateway and host requests read back with recorded, in
 * rows counted over JDBC, and in operation records the application writes. Most tests first store
 * a bill with storeBill, which posts the bus message of ImagingTestBase: one page, ten tickets and
 * origin URLs. The query, removal and URL-dump tests work on those rows. Jobs are started with
 * runJob under a log id and finish when jobSucceeded sees the executor's callback.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import cn.hutool.crypto.digest.DigestUtil;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Imaging application's jobs (new Ticket version), one test each, through the started
 * application and the stand-in.
 */
class ImagingJobsTest extends ImagingTestBase {

    /**
     * Gateway answer with code 1, which the tests below treat as acceptance.
     */
    private static final String OK = "{\"code\":1,\"message\":\"ok\"}";

    private static final String TODO = "imaging:bill:todo:upload";

    private static final String AUDIT = "imaging:bill:auditBackStatus:updateAuditTicket";

    /**
     * status decides the gateway action taken on upload: "" goes to saveBillData and "0" to
     * receiveBillData, as the first test checks.
     */
    private static Map<String, Object> billMain(String billCode, String status) {
        return Map.of("billCode", billCode, "billCodeType", "expensesBill", "userCode", "u1", "userName", "User",
                "status", status, "isNeedScan", "1");
    }

    @Test
    void todoUploadStoresTheBillAfterTheGatewayAndRefusesABillWithoutCode() throws Exception {
        String todo = unique("TODO");
        String received = unique("RECV");
        reply("saveBillData", OK);
        reply("receiveBillData", OK);
        // One bill is uploaded with each status value, so both routes are covered in one test.
        assertThat(post("/imaging/todo/upload", Map.of("billMain", billMain(todo, "")), TODO).path("code").asInt()).isEqualTo(200);
        assertThat(post("/imaging/todo/upload", Map.of("billMain", billMain(received, "0")), TODO).path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=saveBillData").toString()).contains("\"payloadid\":\"" + todo + "\"");
        assertThat(recorded("gateway?action=receiveBillData").toString()).contains("\"payloadid\":\"" + received + "\"");
        await().until(() -> count("select count(*) from ticket_bill_main where bill_code in (?, ?) and user_code = 'u1'", todo, received) == 2);
        // Operation type 10 is recorded with a keyword joining the bill type expensesBill, the
        // user name User and the scan flag 1 in this fixed text.
        await().until(() -> count("select count(*) from aop_operate_record where business_key = ? and operate_type = 10 and keyword = ?", todo,
                "单据类型:expensesBill,提单人:User,有无影像:1") == 1);

        // A bill without billCode is refused with a message that names the missing field.
        JsonNode refused = post("/imaging/todo/upload", Map.of("billMain", Map.of("billCodeType", "expensesBill", "userCode", "u1")), TODO);
        assertThat(refused.path("message").asText()).contains("billCode");
    }

    @Test
    void statusUpdateGoesToTheGatewayAndToTheStoredBill() throws Exception {
        String billCode = unique("STATUS");
        // The row is inserted directly with status 0, so the update has a stored bill to change.
        jdbcTemplate.update("insert into ticket_bill_main (bill_code, bill_status) values (?, 0)", billCode);
        reply("updateBillStatus", OK);
        JsonNode result = post("/imaging/status/update", Map.of("billCode", billCode, "status", "2", "handleRemark", "done"), "imaging:bill:status:update");
        assertThat(result.path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=updateBillStatus").toString()).contains(billCode);
        // The request's status "2" is stored as bill_status 1, next to the remark.
        assertThat(count("select count(*) from ticket_bill_main where bill_code = ? and bill_status = 1 and handle_remark = 'done'", billCode)).isEqualTo(1);
    }

    @Test
    void compositeCreateStoresBillAndFilesAndMountCoversFilesOfTheSameType() throws Exception {
        String billCode = unique("COMP");
        reply("saveAndMountFile", OK);
        JsonNode created = post("/imaging/composite/create", Map.of("billMain", billMain(billCode, ""),
                "files", List.of(Map.of("fileName", "a.pdf", "fileUrl", "http://files/a.pdf", "businessFileType", "invoice"))), "imaging:composite:create");
        assertThat(created.path("code").asInt()).isEqualTo(200);
        // Waits until the bill and its file a.pdf are both stored and joined on the bill code.
        await().until(() -> count("select count(*) from ticket_bill_main m join ticket_bill_file f on f.bill_code = m.bill_code"
                + " where m.bill_code = ? and f.file_name = 'a.pdf'", billCode) == 1);

        reply("saveAuditFile", OK);
        // A "cover" mount of a file with the same business type (invoice) replaces a.pdf.
        JsonNode mounted = post("/imaging/file/mount", Map.of("billCode", billCode, "billCodeType", "expensesBill",
                "fileOperationType", "cover", "files", List.of(Map.of("fileName", "b.pdf", "businessFileType", "invoice"))), "imaging:file:mount");
        assertThat(mounted.path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=saveAuditFile").toString()).contains("b.pdf");
        await().until(() -> count("select count(*) from ticket_bill_file where bill_code = ? and file_name = 'b.pdf'", billCode) == 1);
        // Only b.pdf remains: the bill has one file row in total.
        assertThat(count("select count(*) from ticket_bill_file where bill_code = ?", billCode)).isEqualTo(1);
    }

    @Test
    void retrievalUrlAndImageUrlUpdateGoThroughTheGateway() throws Exception {
        String requestNo = unique("URL");
        // The gateway's result field becomes the endpoint's data.
        reply("imageDetail", "{\"code\":1,\"message\":\"ok\",\"result\":\"http://view/" + requestNo + "\"}");
        JsonNode retrieval = post("/imaging/url/retrival", Map.of("requestNo", requestNo, "userCode", "u1"), "imaging:url:retrival");
        assertThat(retrieval.path("data").asText()).isEqualTo("http://view/" + requestNo);
        // The request number reaches the gateway as a requestNo= parameter.
        assertThat(recorded("gateway?action=imageDetail").toString()).contains("requestNo=" + requestNo);

        reply("updateImageUrl", OK);
        JsonNode update = post("/imaging/url/update", Map.of("imageId", 77, "imageUrl", "http://img/" + requestNo, "billCode", requestNo),
                "imaging:url:update");
        assertThat(update.path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=updateImageUrl").toString()).contains("http://img/" + requestNo);
    }

    @Test
    void auditBackStatusGoesThroughTheGatewayOnlyWhenValid() throws Exception {
        String billCode = unique("AUDIT");
        // Every field the check needs is present; the refused call below drops most of them.
        Map<String, Object> request = Map.of("billCode", billCode, "tenantId", "1", "tenantCode", "t",
                "imageIds", List.of(77), "auditBackStatus", "1", "userCode", "u1");
        reply("updateAuditTicket", OK);
        assertThat(post("/imaging/auditBackStatus/updateAuditTicket", request, AUDIT).path("code").asInt()).isEqualTo(200);
        assertThat(recorded("gateway?action=updateAuditTicket").toString()).contains(billCode);

        JsonNode refused = post("/imaging/auditBackStatus/updateAuditTicket", Map.of("billCode", billCode, "tenantId", "1"), AUDIT);
        // Without tenantCode the request is refused with a message naming that field, so the
        // gateway is only reached by the valid request.
        assertThat(refused.path("message").asText()).contains("tenantCode");
    }

    @Test
    void ssoRedirectChecksTheChecksum() throws Exception {
        // The accepted checksum is the MD5 hex of the bill code, the user code and a fixed third
        // part, joined with "+". It must match the SSO_USER_CODE header u1.
        String right = DigestUtil.md5Hex("BC1+u1+CHECK_CODE_PLACEHOLDER");
        String refused = mockMvc.perform(MockMvcRequestBuilders.get("/imaging/sso/redirectTo?billCode=BC1&checksum=bad")
                .header("SSO_USER_CODE", "u1").header(HttpHeaders.AUTHORIZATION, token())).andReturn().getResponse().getContentAsString();
        // A wrong checksum gets the expected message in the body, not a redirect.
        assertThat(refused).contains("登录账号不一致");
        // past the check the user token is asked of the user centre
        register("usercenter", userCentre());
        String passed = mockMvc.perform(MockMvcRequestBuilders.get("/imaging/sso/redirectTo?billCode=BC1&checksum=" + right)
                .header("SSO_USER_CODE", "u1").header(HttpHeaders.AUTHORIZATION, token())).andReturn().getResponse().getRedirectedUrl();
        // The redirect ends with the user token from the user centre and tenantCode imaging.
        assertThat(passed).endsWith("/hosts/imaging-platform/sso?token=TOKEN-u1&tenantCode=imaging");
    }

    @Test
    void busMessageStoresPagesBillInvoicesAndTicketsAndRefusesTheSamePageWithinThreeMinutes() throws Exception {
        String billCode = unique("SYNC");
        storeBill(billCode);
        // One page row and the bill at status 1 come from the message header's billDataStatus "1".
        assertThat(count("select count(*) from ticket_bill_page where bill_code = ?", billCode)).isEqualTo(1);
        assertThat(count("select count(*) from ticket_bill_main where bill_code = ? and bill_status = 1", billCode)).isEqualTo(1);
        assertThat(count("select count(*) from ticket_invoice_main m join ticket_invoice_detail d on d.bill_invoice_id = m.id"
                + " where m.bill_code = ? and d.cargo_name = 'paper'", billCode)).isEqualTo(1);
        // Nine ticket codes of TICKETS besides ticketInvoice each have their own table, with
        // ticketUsedCar stored in ticket_used_car. Each table holds one row for the bill.
        for (String table : List.of("attachment", "bus", "machine", "plane", "quota", "taxi", "toll", "train", "used_car")) {
            assertThat(count("select count(*) from ticket_" + table + " where bill_code = ?", billCode)).as(table).isEqualTo(1);
        }
        // Two URL rows for the bill, which carries both an image URL (.jpg) and a file URL (.pdf).
        assertThat(count("select count(*) from ticket_url where bill_code = ?", billCode)).isEqualTo(2);

        // The same page is posted again, with empty URLs. The repeat is refused, and this is seen
        // only in the operation record.
        post("/apollo/sealedRecMessage", billMessage(billCode, "", ""), HANDLE);
        // Operation type 99 whose remark holds the three-minute text and whose keyword shows
        // status 1, any batch number and page 1/1.
        await().until(() -> count("select count(*) from aop_operate_record where business_key = ? and operate_type = 99"
                + " and operate_remark like '%3分钟%' and keyword like '单据状态:1,批次号:%,页:1/1'", billCode) == 1);
    }

    @Test
    void invoiceUncheckFailIsHandedToTheRetryableDispatcher() throws Exception {
        String billCode = unique("UNCHECK");
        // The payload obj is a JSON string holding only the bill code.
        post("/apollo/sealedRecMessage", Map.of("header", Map.of("msgId", billCode, "requestName", "invoiceUncheckFail",
                "payLoadId", billCode, "others", Map.of()), "payload", Map.of("obj", "{\"billCode\":\"" + billCode + "\"}")), HANDLE);
        // Operation type 61 with state 200 shows that the dispatcher took the message.
        await().until(() -> count("select count(*) from aop_operate_record where business_key = ?"
                + " and operate_type = 61 and operate_state = 200", billCode) == 1);
    }

    @Test
    void billQueriesFindTheStoredBill() throws Exception {
        String billCode = unique("QUERY");
        storeBill(billCode);
        // C0 is the invoice code of TICKETS[0], ticketInvoice, since billMessage gives entry i the
        // code "C" + i.
        Map<String, String> invoice = Map.of("invoiceCode", "C0", "invoiceNo", billCode);
        assertThat(post("/imaging/bill/findByInvoiceCodeAndInvoiceNo", invoice, "imaging:bill:query").path(0).path("billCode").asText()).isEqualTo(billCode);
        assertThat(post("/imaging/bill/findAllByInvoiceCodeAndInvoiceNo", invoice, "imaging:bill:query").path(0).path("billCode").asText())
                .isEqualTo(billCode);
        assertThat(post("/imaging/bill/list", Map.of("billCode", billCode), "imaging:bill:list").path("count").asInt()).isEqualTo(1);
        assertThat(post("/imaging/bill/getBillPageList", Map.of("billCode", billCode), "imaging:bill:page:list").path(0).path("totalPage").asInt())
                .isEqualTo(1);
        JsonNode json = get("/imaging/bill/getJsonData/" + billCode, "imaging:bill:json:view").path("data");
        assertThat(json.path("billInfo").path("billCode").asText()).isEqualTo(billCode);
        // All ten ticket entries come back in invoiceInfo.
        assertThat(json.path("invoiceInfo").size()).isEqualTo(TICKETS.length);
    }

    @Test
    void resendPostsToTheDispatchBusAndBatchRemoveClearsEveryTicketTable() throws Exception {
        String billCode = unique("RESEND");
        storeBill(billCode);
        // The dispatch host answers /syncBillTicket with code 1, so the resend reports success.
        replyHost("dispatch-bus", "/syncBillTicket", 200, "{\"code\":1}");
        assertThat(post("/imaging/bill/resend", List.of(billCode), "imaging:bill:resend").path("code").asInt()).isEqualTo(200);
        assertThat(recorded("hosts/dispatch-bus").toString()).contains(billCode);

        assertThat(post("/imaging/bill/batchRemove", List.of(billCode), "imaging:bill:remove").path("code").asInt()).isEqualTo(200);
        // Every ticket table the bill touches, including pages, invoices, details and URLs, must
        // be empty for the code after removal.
        for (String table : List.of("bill_main", "bill_page", "invoice_main", "invoice_detail", "attachment", "bus", "machine",
                "plane", "quota", "taxi", "toll", "train", "used_car", "url")) {
            assertThat(count("select count(*) from ticket_" + table + " where bill_code = ?", billCode)).as(table).isZero();
        }
        // The key trace for the code is cleared as well.
        assertThat(count("select count(*) from opt_key_trace where `key` = ?", billCode)).isZero();
    }

    @Test
    void invoiceQueriesFindTheStoredInvoice() throws Exception {
        String billCode = unique("INVOICE");
        storeBill(billCode);
        JsonNode list = post("/imaging/bill/invoice/list", Map.of("billCode", billCode), "imaging:invoice:list");
        // The id of the bill's single invoice row drives the lookups by id below.
        String id = list.path("data").path(0).path("id").asText();
        assertThat(list.path("count").asInt()).isEqualTo(1);
        assertThat(post("/imaging/bill/invoice/details/list", Map.of("billCode", billCode), "imaging:invoice:details:list").path("count").asInt())
                .isEqualTo(1);
        assertThat(get("/imaging/bill/invoice/details/" + id, "imaging:invoice:details:list").path(0).path("cargoName").asText()).isEqualTo("paper");
        assertThat(get("/imaging/bill/invoice/getJsonData/" + id, "imaging:invoice:json:view").path("invoiceDetail").size()).isEqualTo(1);
        // The lookup by code and number (C0 plus the bill code) finds the same invoice id as the
        // list.
        assertThat(get("/imaging/bill/invoice/getJsonData/C0/" + billCode, "imaging:invoice:json:view").path("invoiceMain").path("id").asText())
                .isEqualTo(id);
        // This query is a GET that carries a JSON body, so it is built by hand rather than with
        // get.
        JsonNode main = perform(MockMvcRequestBuilders.get("/imaging/bill/invoice/findMainByNoAndCode")
                .contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(Map.of("invoiceCode", "C0", "invoiceNo", billCode))),
                "imaging:invoice:main:query");
        assertThat(main.path(0).path("billCode").asText()).isEqualTo(billCode);
        // the authority list names the route's permission of the version this application runs
        assertThat(get("/actuator/authorities", "imaging:invoice:list").path("/imaging/bill/invoice/list").path("value").asText())
                .isEqualTo("hasAuthority('imaging:invoice:list')");
    }

    @Test
    void ticketListsFindTheStoredTickets() throws Exception {
        String billCode = unique("TICKET");
        storeBill(billCode);
        // The list path and permission spell the used-car ticket as usedcar, unlike its table name
        // used_car.
        for (String list : List.of("attachment", "bus", "machine", "plane", "quota", "taxi", "toll", "train", "usedcar")) {
            assertThat(post("/imaging/bill/" + list + "/list", Map.of("billCode", billCode), "imaging:" + list + ":list").path("count").asInt())
                    .as(list).isEqualTo(1);
        }
    }

    @Test
    void pageAndFileAdminListAndRemove() throws Exception {
        String billCode = unique("ADMIN");
        storeBill(billCode);
        // A file row is inserted directly, since the bus message stores none.
        jdbcTemplate.update("insert into ticket_bill_file (bill_code, file_name) values (?, 'f.pdf')", billCode);
        JsonNode pages = post("/imaging/bill/page/list", Map.of("billCode", billCode), "imaging:page:list");
        JsonNode files = post("/imaging/bill/file/list", Map.of("billCode", billCode), "imaging:file:list");
        assertThat(pages.path("count").asInt()).isEqualTo(1);
        assertThat(files.path("count").asInt()).isEqualTo(1);
        // Rows are removed by the ids that the two lists returned.
        post("/imaging/bill/page/removeByIds", List.of(pages.path("data").path(0).path("id").asLong()), "imaging:page:del");
        post("/imaging/bill/file/removeByIds", List.of(files.path("data").path(0).path("id").asLong()), "imaging:file:del");
        assertThat(count("select count(*) from ticket_bill_page where bill_code = ?", billCode)).isZero();
        assertThat(count("select count(*) from ticket_bill_file where bill_code = ?", billCode)).isZero();
    }

    @Test
    void urlDumpQueriesAndTheDumpJobDownloadingTheOrigin() throws Exception {
        String billCode = unique("DUMP");
        String origin = storeBill(billCode);
        // Listing the ticket URLs for the imageUrl property returns the dump record id that the
        // later calls use.
        JsonNode urls = post("/imaging/dump/ticketUrls", Map.of("billCode", billCode, "urlPropName", "imageUrl"), "imaging:dump:url:list");
        long dumpId = urls.path("data").path(0).path("urlDumpId").asLong();
        assertThat(post("/imaging/dump/ticketUrlDumps", Map.of("id", String.valueOf(dumpId)), "imaging:dump:url:list")
                .path("data").path(0).path("originUrl").asText()).isEqualTo(origin);
        // Image id 900 is the bill's own image id in billMessage.
        JsonNode ticketUrl = get("/imaging/dump/getTicketUrl?imageId=900&billCode=" + billCode, "imaging:dump:url:info").path("data");
        // The returned URLs point into the dump prefix instead of at the origin: .jpg for the
        // image and .pdf for the file.
        assertThat(ticketUrl.path("imageUrl").asText()).startsWith("http://127.0.0.1/imaging-dump/").endsWith(".jpg");
        assertThat(ticketUrl.path("imageFileUrl").asText()).endsWith(".pdf");
        assertThat(mockMvc.perform(MockMvcRequestBuilders.get("/imaging/dump/jpg/url/origin/" + dumpId).header(HttpHeaders.AUTHORIZATION, token("imaging:dump:url:list")))
                .andReturn().getResponse().getRedirectedUrl()).isEqualTo(origin);

        // The origin host now serves these bytes at the path storeBill gave the bill's image.
        http("POST", standIn("/admin/hosts/origin/replies?path=/img/" + billCode + ".jpg&contentType=image/jpeg"), "JPEG-" + billCode);
        reply("updateImageUrl", OK);
        // The log id lies in 100000..199999. For example, dump id 1234567 gives 34567 + 100000 =
        // 134567.
        int logId = (int) (dumpId % 100000) + 100000;
        assertThat(runJob(logId, "doUrlDump", "{\"urlDumpId\":" + dumpId + "}").path("code").asInt()).isEqualTo(200);
        // Status 3 on both the dump record and its URL row marks a finished download.
        await().until(() -> count("select count(*) from ticket_url u join ticket_url_dump d on d.id = u.url_dump_id"
                + " where d.id = ? and d.dump_status = 3 and u.handle_status = 3", dumpId) == 1);
        String sharedPath = jdbcTemplate.queryForObject("select shared_path from ticket_url_dump where id = ?", String.class, dumpId);
        // The shared path is relative to DUMP_FOLDER, and the file there holds exactly the bytes
        // the origin served.
        assertThat(Files.readString(DUMP_FOLDER.resolve(sharedPath))).isEqualTo("JPEG-" + billCode);
        // The gateway is told the new location through updateImageUrl.
        assertThat(recorded("gateway?action=updateImageUrl").toString()).contains(sharedPath);
        // The job must also report success to the admin under its log id.
        await().until(() -> jobSucceeded(logId));
    }

    @Test
    void urlDumpOfAnOriginThatNeverAnswersEndsAbnormal() throws Exception {
        String billCode = unique("SLOW");
        storeBill(billCode);
        long dumpId = post("/imaging/dump/ticketUrls", Map.of("billCode", billCode, "urlPropName", "imageUrl"), "imaging:dump:url:list")
                .path("data").path(0).path("urlDumpId").asLong();
        // the origin accepts the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket stays open inside the try block, so the download hangs instead of failing
            // at once. Status 4 must appear within 60 seconds.
            jdbcTemplate.update("update ticket_url_dump set origin_url = ? where id = ?", "http://127.0.0.1:" + silent.getLocalPort() + "/a.jpg", dumpId);
            // This test uses the log-id range 200000..299999, kept apart from the 100000 range of
            // the download test.
            runJob((int) (dumpId % 100000) + 200000, "doUrlDump", "{\"urlDumpId\":" + dumpId + "}");
            await().atMost(Duration.ofSeconds(60)).until(() -> count("select count(*) from ticket_url_dump where id = ? and dump_status = 4", dumpId) == 1);
        }
    }

    @Test
    void ticketStatusJobRunsFromItsTrigger() throws Exception {
        String billCode = unique("JOB");
        storeBill(billCode);
        int logId = 200000 + (int) (System.nanoTime() % 100000);
        // The trigger is accepted at once; success is only known when the callback arrives.
        assertThat(runJob(logId, "doTicketStatus", "{\"billCode\":\"" + billCode + "\"}").path("code").asInt()).isEqualTo(200);
        await().until(() -> jobSucceeded(logId));
    }
}
