/*
 * Integration tests of the logistics application, each exercising one feature end to end and
 * checking the database with JDBC. Messages enter through the bus helper or the
 * /apollo/sealedRecMessage endpoint. Asynchronous effects are awaited with Awaitility, and
 * synchronous ones are asserted at once. The helpers build a waybill payload, count stored main
 * and detail pairs, and seed and read dispatch_retry_queue rows. Each test uses unique keywords so
 * that tests sharing the database do not see each other's rows.
 */
package com.calnelor.delivery.cloud.tax.logistics;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.utils.ApolloClientUtils;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Logistics application's jobs, one test each, through the started application and the stand-in.
 */
class LogisticsJobsTest extends LogisticsTestBase {

    /**
     * This name serves both as the bus message type and as the dispatch event name of the retry
     * rows.
     */
    private static final String LOGISTICS = "send_logistics_information";

    /** The permission of POST /apollo/sealedRecMessage. */
    private static final String HANDLE = "apollo:sealedrecmessage:handle";

    @Autowired
    private ApolloClientUtils apolloClientUtils;

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    /**
     * Each payload has one goods line whose code is "G" plus the waybill number, for example
     * waybill BUS1 gives goods G BUS1. stored() joins on that code.
     */
    private static String payload(String waybillNo) {
        return "{\"waybillNo\":\"" + waybillNo + "\",\"expressName\":\"SF\",\"goodsVos\":[{\"goodsCode\":\"G" + waybillNo + "\"}]}";
    }

    /**
     * The result is 1 only when exactly one main row has exactly one matching detail row, so a
     * duplicate store would raise it to 2.
     */
    private int stored(String waybillNo) {
        return count("select count(*) from logistics_main m join logistics_details d on d.main_id = m.id"
                + " where m.waybill_no = ? and m.express_name = 'SF' and d.goods_code = ?", waybillNo, "G" + waybillNo);
    }

    /**
     * The id is supplied explicitly as a random positive long, and the svc is fixed to
     * 'logistics'. The counter is left to the column default.
     */
    private void queue(String evt, String keyword, String args) {
        jdbcTemplate.update("insert into dispatch_retry_queue (id, svc, evtname, keyword, args) values (?, 'logistics', ?, ?, ?)",
                ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE), evt, keyword, args);
    }

    /**
     * Returns null when no row exists, so a test can tell a removed row apart from a row at
     * counter 0.
     */
    private Integer counter(String keyword) {
        return jdbcTemplate.query("select counter from dispatch_retry_queue where keyword = ?",
                rs -> rs.next() ? rs.getInt(1) : null, keyword);
    }

    @Test
    void busMessageIsStoredAndMalformedPayloadRefused() throws Exception {
        String waybillNo = unique("BUS");
        String malformed = unique("BAD");
        postBus("logistics", message(waybillNo, LOGISTICS, payload(waybillNo)));
        postBus("logistics", message(malformed, LOGISTICS, "{\"waybillNo\":"));
        // Bus processing is asynchronous, so both outcomes are awaited. The good message is
        // stored, and the malformed one must leave a single GLOBAL_FEEDBACK record with
        // operate_state 500.
        await().until(() -> stored(waybillNo) == 1);
        await().until(() -> count("select count(*) from business_operate where keyword = ? and invoke_identifier = 'GLOBAL_FEEDBACK'"
                + " and operate_state = 500", malformed) == 1);
    }

    @Test
    void pushedMessageReachesTheHandler() throws Exception {
        String waybillNo = unique("PUSH");
        assertThat(post("/apollo/sealedRecMessage", message(waybillNo, LOGISTICS, payload(waybillNo)), HANDLE).path("code").asInt()).isEqualTo(200);
        // The push endpoint handles the message before it answers, so the row is checked without
        // waiting.
        assertThat(stored(waybillNo)).isEqualTo(1);
    }

    @Test
    void listAndDetailsReturnTheStoredRows() throws Exception {
        String waybillNo = unique("LIST");
        post("/apollo/sealedRecMessage", message(waybillNo, LOGISTICS, payload(waybillNo)), HANDLE);
        JsonNode list = post("/logistics/list", Map.of("waybillNo", waybillNo), "logistics:view");
        assertThat(list.path("count").asInt()).isEqualTo(1);
        // The list is filtered by the unique waybill and must return one row. That row's id is
        // then used to fetch the details.
        JsonNode details = post("/logistics/details", Map.of("mainId", list.path("data").path(0).path("id").asText()), "logistics:details");
        assertThat(details.path("data").path(0).path("goodsCode").asText()).isEqualTo("G" + waybillNo);
    }

    @Test
    void callsWithoutTokenOrPermissionAreRefused() throws Exception {
        // With no token the call is refused with code 401 in the body. With a token lacking the
        // permission it fails as shown below.
        assertThat(mockMvc.perform(MockMvcRequestBuilders.post("/logistics/list").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andReturn().getResponse().getContentAsString()).contains("\"code\":401");
        // the method's refusal reaches the platform's exception resolver (035), which answers it as an error
        JsonNode refused = post("/logistics/list", Map.of(), "logistics:details");
        assertThat(refused.path("code").asInt() + " " + refused.path("message").asText()).isEqualTo("500 Access is denied");
    }

    @Test
    void rePushDispatchesAndTheJobReplaysTheRetryQueue() throws Exception {
        // send_logistics_information has no invoker in this program: the dispatch fails, is not
        // retried and clears the queued retries of the waybill
        String waybillNo = unique("BPUSH");
        // The main and detail rows are inserted directly so bpush has a record to send. A retry
        // row is queued for the same waybill beforehand.
        jdbcTemplate.update("insert into logistics_main (waybill_no) values (?)", waybillNo);
        Long id = jdbcTemplate.queryForObject("select id from logistics_main where waybill_no = ?", Long.class, waybillNo);
        jdbcTemplate.update("insert into logistics_details (main_id, goods_code) values (?, 'G')", id);
        queue(LOGISTICS, waybillNo, "[]");
        assertThat(post("/logistics/bpush", Map.of("id", id), "logistics:bpush").path("code").asInt()).isEqualTo(200);
        assertThat(counter(waybillNo)).isNull();

        String queued = unique("Q");
        // The assertion expects this dispatch of the test event with this argument to leave a
        // queued row at counter 0.
        dataDispatchExecutor.doDispatch(TEST_EVT, queued, 449);
        assertThat(counter(queued)).isZero();

        String done = unique("D");
        queue(TEST_EVT, done, "[200]");
        JsonNode run = runJob(1, "dataDispatchJobHandler", "{\"evtName\":\"" + TEST_EVT + "\",\"perCounter\":1000}");
        assertThat(run.path("code").asInt()).isEqualTo(200);
        // The job must delete the row replayed with "[200]" and raise the other row's counter from
        // 0 to 1.
        await().until(() -> counter(done) == null && Integer.valueOf(1).equals(counter(queued)));
    }

    @Test
    void operationsAreRecordedAndTheAuxiliaryEndpointsAndJobsWork() throws Exception {
        String action = unique("ACT");
        JanusRequest request = new JanusRequest();
        request.setAction(action);
        // A unique action becomes the keyword, and both the business_operate and the
        // aop_operate_record rows are awaited.
        apolloClientUtils.sendMsg(request);
        await().until(() -> count("select count(*) from business_operate where keyword = ? and operate_type = 33", action) == 1
                && count("select count(*) from aop_operate_record where keyword = ? and operate_type = 33", action) == 1);
        assertThat(post("/operation/pageList", Map.of("keyword", action), "business:operation:list").path("count").asInt()).isEqualTo(1);
        assertThat(post("/retryable/pageList", Map.of(), "dispatch:retry:list").path("code").asInt()).isEqualTo(200);
        assertThat(post("/optKeyTrace/pageList", Map.of(), "optkey:trace:list").path("code").asInt()).isEqualTo(200);

        String evt = unique("EVT");
        // This row is seeded so that doRetryableDispatch, given its evtname, is expected to remove
        // it.
        jdbcTemplate.update("insert into aop_retryable_queue (evtname, svcname, keyword, invoke_args, retry_counter)"
                + " values (?, 'logistics', 'K', '[]', 0)", evt);
        String old = unique("OLD");
        // The record is 40 days old, beyond the 30 retainDays passed to doCleanHistory, so the
        // clean job must delete it.
        jdbcTemplate.update("insert into aop_operate_record (keyword, operate_type, operate_time) values (?, 1, ?)",
                old, LocalDateTime.now().minusDays(40));
        assertThat(runJob(2, "doRetryableDispatch", "{\"evtname\":\"" + evt + "\"}").path("code").asInt()).isEqualTo(200);
        assertThat(runJob(3, "doCleanHistory", "{\"retainDays\":30}").path("code").asInt()).isEqualTo(200);
        await().until(() -> count("select count(*) from aop_retryable_queue where evtname = ?", evt) == 0
                && count("select count(*) from aop_operate_record where keyword = ?", old) == 0);
    }

    @Test
    void cachesReadNacosAndFollowAChange() throws Exception {
        assertThat(get("/actuator/nacosDict").path("LOGISTICS_TEST").path(0).path("value").asText()).isEqualTo("v1");
        assertThat(get("/actuator/nacosRolePerms").path("9").path(0).asText()).isEqualTo("logistics:view");
        assertThat(get("/actuator/nacosCompany").isObject()).isTrue();
        for (String health : new String[] {"dict", "role", "company"}) {
            assertThat(get("/actuator/health/" + health).path("status").asText()).isEqualTo("UP");
        }
        String value = unique("v");
        // After a new value for item c1 is published, the await waits until DataDictCache returns
        // it. This shows the cache follows a config change without a restart.
        publishConfig("dict.properties", dictItem(value));
        await().until(() -> DataDictCache.getInstance().getDictItem("LOGISTICS_TEST", "c1").map(DataDict::getValue)
                .filter(value::equals).isPresent());
    }
}
