/*
 * Persists published operation records in batches on one background thread. update, invoked from
 * the aspect's notifyObservers, just enqueues; the thread, started from run(ApplicationArguments),
 * drains the queue and hands batches of up to 30 to IBusinessOperateService.saveBatch until
 * destroy interrupts it.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.service.IBusinessOperateService;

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

@Component
public class AopOperationConsumer implements Runnable, ApplicationRunner, DisposableBean, Observer {
    private static final Logger log = LoggerFactory.getLogger(AopOperationConsumer.class);


    /**
     * Started only after application startup, so records published earlier wait in the queue.
     */
    private Thread thread;

    private final int batchSize = 30;
    private final BlockingQueue<BusinessOperate> blockingQueue;
    /**
     * Reused for every batch and cleared before each; saveBatch receives this same list.
     */
    private final List<BusinessOperate> businessOperates = new ArrayList<>(batchSize);
    @Autowired
    private IBusinessOperateService iBusinessOperateService;

    public AopOperationConsumer() {
        this.blockingQueue = new LinkedBlockingQueue<>();
        thread = new Thread(this, "aop-opera-consumer");
    }

    @Override
    public void destroy() throws Exception {
        thread.interrupt();
    }


    @Override
    public void run() {

        // Other failures are logged and the loop continues, so a failed save loses that batch but
        // not the thread.
        while (!thread.isInterrupted()) {
            try {
                checkAndSave();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.warn("Check and saving operate failure", e);
            }

        }
    }

    /**
     * Each poll waits up to 200 ms; a batch ends at the first empty poll or at 30 records, so 45
     * queued records go out as 30 then 15.
     */
    private void checkAndSave() throws InterruptedException {
        int size = 0;
        businessOperates.clear();
        while (size < this.batchSize) {
            BusinessOperate businessOperate = blockingQueue.poll(200L, TimeUnit.MILLISECONDS);
            if (businessOperate == null) {
                break;
            }
            businessOperates.add(businessOperate);
            ++size;
        }
        if (!businessOperates.isEmpty()) {
            iBusinessOperateService.saveBatch(businessOperates);
        }
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        thread.start();
    }

    /**
     * Runs on the publishing thread; the queue has no capacity set, so add does not block.
     */
    @Override
    public void update(Observable o, Object arg) {
        blockingQueue.add((BusinessOperate) arg);
    }
}
