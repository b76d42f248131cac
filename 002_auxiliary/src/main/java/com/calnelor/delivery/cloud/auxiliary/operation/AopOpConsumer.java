/*
 * Persists operate records asynchronously in batches. Records arrive through the Observer callback
 * and go into an unbounded in-memory queue. A dedicated thread, started once the application is
 * ready, drains the queue in groups of up to 30 and saves each group with one saveBatch call. Bean
 * destruction interrupts that thread to end the loop.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopOperateRecordService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 持久化操作记录
 */
@Component
public class AopOpConsumer implements Runnable, ApplicationRunner, DisposableBean, Observer {

    private static final Logger log = LoggerFactory.getLogger(AopOpConsumer.class);

    /**
     * Created in the constructor but started only from run(ApplicationArguments), so records
     * observed earlier wait in the queue until startup finishes.
     */
    private Thread thread;

    private final int batchSize = 30;

    /**
     * Unbounded, so update() never blocks or fails for lack of capacity, and records are not
     * dropped while the saver falls behind.
     */
    private final BlockingQueue<AopOperateRecordEntity> blockingQueue;

    /**
     * Reused for every batch and touched only by the consumer thread, so it needs no locking.
     */
    private final List<AopOperateRecordEntity> aopOperateRecords = new ArrayList<>(batchSize);

    @Autowired
    private IAopOperateRecordService iAopOperateRecordService;

    public AopOpConsumer() {
        this.blockingQueue = new LinkedBlockingQueue<>();
        this.thread = new Thread(this, "aop-opera-rec-consumer");
    }

    @Override
    public void destroy() throws Exception {
        // Only sets the interrupt flag; a batch already being saved finishes, and records still
        // queued at that point are not saved.
        thread.interrupt();
    }

    @Override
    public void run() {
        // Checks the consumer thread's own flag, which is set by destroy() or restored in the
        // InterruptedException handler.
        while (!thread.isInterrupted()) {
            try {
                checkAndSave();
            } catch (InterruptedException e) {
                // 恢复中断标记以结束循环
                thread.interrupt();
            } catch (Exception e) {
                // Any other failure, including a failed saveBatch, is logged and the loop
                // continues; that batch is not re-queued, because the next call clears the list.
                log.warn("Check and saving operate failure", e);
            }
        }
    }

    /**
     * Collects one batch: each poll waits up to 200 ms, and the first empty poll ends the batch
     * early. With 45 queued records, the first call saves 30, and the next saves 15 after one idle
     * 200 ms wait.
     */
    private void checkAndSave() throws InterruptedException {
        int size = 0;
        aopOperateRecords.clear();
        while (size < batchSize) {
            AopOperateRecordEntity aopOperateRecord = blockingQueue.poll(200, TimeUnit.MILLISECONDS);
            if (aopOperateRecord == null) {
                break;
            } else {
                aopOperateRecords.add(aopOperateRecord);
                size++;
            }
        }

        if (!aopOperateRecords.isEmpty()) {
            // Empty batches skip the database call, so an idle queue costs only the 200 ms poll
            // per loop.
            iAopOperateRecordService.saveBatch(aopOperateRecords);
        }
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Must run only once: Thread.start() on an already started thread throws
        // IllegalThreadStateException.
        thread.start();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be an AopOperateRecordEntity; any other type throws ClassCastException
        // back to the notifying Observable's caller.
        blockingQueue.add((AopOperateRecordEntity) arg);
    }
}
