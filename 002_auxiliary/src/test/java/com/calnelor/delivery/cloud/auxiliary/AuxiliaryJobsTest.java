/*
 * Runs the auxiliary module's features against the combined test context. A retryable dispatch
 * queues a row for a retry code, and a later success for the same keyword removes that row. An
 * @AopOp call gets recorded, and the test waits for the record. After-commit callbacks run only
 * when their transaction commits. Each test builds its keyword from a fresh uuid19, so rows from
 * other runs do not change the counts.
 */
package com.calnelor.delivery.cloud.auxiliary;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.transaction.SpringTxCallEventPublisher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = AuxiliaryTestApplication.class)
class AuxiliaryJobsTest {

    @Autowired
    private IRetryableDispatcher retryableDispatcher;

    @Autowired
    private AuxiliaryTestApplication.TestDispatchTarget target;

    @Autowired
    private SpringTxCallEventPublisher txCallEventPublisher;

    @Autowired
    private TransactionTemplate transactionTemplate;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Looks the keyword up upper-cased, so a keyword "kabc" is matched as "KABC" among the
     * 'auxiliaryTestEvt' rows.
     */
    private int queued(String keyword) {
        return jdbcTemplate.queryForObject("select count(*) from aop_retryable_queue where evtname = 'auxiliaryTestEvt' and keyword = ?",
                Integer.class, keyword.toUpperCase());
    }

    @Test
    void retryCodeIsQueuedAndSuccessClearsTheRow() {
        String keyword = "k" + UUIDUtils.uuid19();
        // Code 449 is the result this test expects to be queued for retry; the call with 200 for
        // the same keyword must then clear that row.
        retryableDispatcher.doDispatch("auxiliaryTestEvt", keyword, 449);
        assertThat(queued(keyword)).isEqualTo(1);
        retryableDispatcher.doDispatch("auxiliaryTestEvt", keyword, 200);
        assertThat(queued(keyword)).isZero();
    }

    @Test
    void aopOpCallIsRecorded() {
        String keyword = "op" + UUIDUtils.uuid19();
        target.operate(keyword);
        // Polls for up to ten seconds, so the record may appear after operate has already
        // returned.
        await().atMost(Duration.ofSeconds(10)).until(() -> jdbcTemplate.queryForObject(
                "select count(*) from aop_operate_record where keyword = ? and operate_type = 1", Integer.class, keyword) == 1);
    }

    @Test
    void afterCommitCallbacksRunOnCommitOnly() {
        List<String> calls = new ArrayList<>();
        Consumer<String> consumer = calls::add;
        BiConsumer<List<String>, String> biConsumer = List::add;
        // Three transactions run in turn. The first commits. The second is marked rollback-only,
        // so its callback must not run. The third hands the list itself to the BiConsumer form.
        // The expected order "committed", "bi" shows each callback ran once, after its own commit.
        transactionTemplate.executeWithoutResult(status -> txCallEventPublisher.callAfterCommit(consumer, "committed"));
        transactionTemplate.executeWithoutResult(status -> {
            txCallEventPublisher.callAfterCommit(consumer, "rolled back");
            status.setRollbackOnly();
        });
        transactionTemplate.executeWithoutResult(status -> txCallEventPublisher.callAfterCommit(biConsumer, calls, "bi"));
        assertThat(calls).containsExactly("committed", "bi");
    }
}
