/*
 * Runs the doUrlDump scheduled job, which downloads each selected record's originUrl into a file
 * under the configured dump folder and tracks progress in the record's dump_status. checkJobParam
 * normalizes the parameters, lambdaQuery selects records by status and optional id, and the base
 * job class hands them to handleEntity. Each record moves to DOWNLOADING, then to DOWNLOADED or
 * ABNORMAL, and each change is committed in its own new transaction. A DOWNLOADED record also
 * triggers an asynchronous UrlDumpEvent.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobHandler;
import com.calnelor.delivery.cloud.common.component.MyThreadPoolTaskExecutor;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlDumpService;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.DumpStatusConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.UrlDumpEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.properties.ImageUrlProperties;
import com.calnelor.delivery.cloud.transaction.SpringTxCallExecutor;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 影像url转储作业
 */
@Component
public class UrlDumpJobHandler extends AbstractXxlJobHandler<TicketUrlDumpEntity, UrlDumpJobParam> {

    private static final Logger log = LoggerFactory.getLogger(UrlDumpJobHandler.class);

    @Autowired
    private ImageUrlProperties imageUrlProperties;

    @Autowired
    private SpringTxCallExecutor springTxCallExecutor;

    @Autowired
    private ITicketUrlDumpService iTicketUrlDumpService;

    private MyThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * 影像url转储
     */
    @XxlJob(value = "doUrlDump")
    public ReturnT<String> doUrlDump(String params) throws Exception {
        return super.doJobHandle(UrlDumpJobParam.class, params);
    }

    /**
     * 获取id lambda函数
     */
    protected SFunction<TicketUrlDumpEntity, Long> getIdFunction() {
        // MyBatis-Plus reads the column name from the lambda's serialized form, so the getter is
        // returned as a serializable reference.
        return (SFunction<TicketUrlDumpEntity, Long> & Serializable) (TicketUrlDumpEntity::getId);
    }

    /**
     * 获取时间 lambda函数
     */
    protected SFunction<TicketUrlDumpEntity, LocalDateTime> getDateTimeFunction() {
        return (SFunction<TicketUrlDumpEntity, LocalDateTime> & Serializable) (TicketUrlDumpEntity::getCreateTime);
    }

    /**
     * 检查jobParam
     */
    @Override
    protected UrlDumpJobParam checkJobParam(UrlDumpJobParam jobParam) {
        final Integer dumpStatus = jobParam.getDumpStatus();
        // A missing status defaults to PENDING, so a run without parameters picks up records
        // awaiting download.
        if (dumpStatus == null) {
            jobParam.setDumpStatus(DumpStatusConst.PENDING.getCode());
        }

        final Long urlDumpId = jobParam.getUrlDumpId();
        // An id of 0 means no specific record; clearing it drops the id filter and sends
        // doJobHandle down the general path.
        if (urlDumpId != null && 0L == urlDumpId) {
            jobParam.setUrlDumpId(null);
        }
        return super.checkJobParam(jobParam);
    }

    /**
     * 获取该状态下最早的创建时间
     */
    @Override
    protected Optional<LocalDateTime> getEarlyDateTime(UrlDumpJobParam jobParam) {
        // Smallest create_time among records in the requested status, read back through the
        // createTime alias; empty when no value comes back.
        return iTicketUrlDumpService.query().select("min(create_time) as createTime")
                .eq("dump_status", jobParam.getDumpStatus()).oneOpt().map(TicketUrlDumpEntity::getCreateTime);
    }

    /**
     * 根据jobParam查询条件迭代
     */
    @Override
    protected LambdaQueryChainWrapper<TicketUrlDumpEntity> lambdaQuery(UrlDumpJobParam jobParam) {
        // Status is always filtered and the id only when given, so urlDumpId 42 with status
        // PENDING matches that record only while it is still PENDING.
        return iTicketUrlDumpService.lambdaQuery()
                .eq(jobParam.getUrlDumpId() != null, TicketUrlDumpEntity::getId, jobParam.getUrlDumpId())
                .eq(TicketUrlDumpEntity::getDumpStatus, jobParam.getDumpStatus());
    }

    @Override
    protected void doJobHandle(UrlDumpJobParam jobParam) {

        // 独立使用线程池
        threadPoolTaskExecutor = new MyThreadPoolTaskExecutor("xUrlDump-");
        // The pool is initialized before the work runs, and the finally block shuts it down and
        // clears the field even if handling throws.
        try {
            threadPoolTaskExecutor.afterPropertiesSet();
            if (jobParam.getUrlDumpId() == null) {
                super.doJobHandle(jobParam);
            } else {
                // 指定id执行
                doJobHandle(jobParam, null, null);
            }
        } finally {
            if (threadPoolTaskExecutor != null) {
                threadPoolTaskExecutor.shutdown();
                threadPoolTaskExecutor = null;
            }
        }
    }

    /**
     * 处理记录
     */
    @Override
    protected void handleEntity(TicketUrlDumpEntity entity) {
        // DOWNLOADING is committed before the download, so the record stops matching a PENDING
        // query even if the download later fails.
        try {

            // 先更新下载中状态
            springTxCallExecutor.doTxNew(this::updateDumpStatus, entity, DumpStatusConst.DOWNLOADING);

            final String sharedPath = entity.getSharedPath();
            // For example, usrFolder /data/img and sharedPath a/b.jpg give /data/img/a/b.jpg.
            final File sharedFile = new File(imageUrlProperties.getUsrFolder(), sharedPath);
            copyURLToFile(entity.getOriginUrl(), sharedFile);

            // 更新已下载成功状态
            entity.setDumpStatus(DumpStatusConst.DOWNLOADED.getCode());
            springTxCallExecutor.doTxNew(this::updateDumpStatus, entity, DumpStatusConst.DOWNLOADED);
            // runAsync uses the common pool, so listeners may still be running when this method
            // returns, and their exceptions never reach the catch below.
            CompletableFuture.runAsync(() -> SpringUtils.publishEvent(new UrlDumpEvent(entity)));
        } catch (Exception ex) {
            // Any failure, such as a rejected URL, a timeout or a failed status update, marks the
            // record ABNORMAL in a new transaction; if that update also throws, the exception
            // leaves this method.
            log.error("The url dump download ex => {}", entity.getId(), ex);
            xxlJobLog("The url dump download ex => {}", entity.getId());

            // 再独立事务更新异常状态
            springTxCallExecutor.doTxNew(this::updateDumpStatus, entity, DumpStatusConst.ABNORMAL);
        }
    }

    protected void updateDumpStatus(TicketUrlDumpEntity entity, DumpStatusConst dumpStatusConst) {
        // Changes only dump_status on the row with the entity's id; the entity object is left as
        // is.
        iTicketUrlDumpService.lambdaUpdate()
                .set(TicketUrlDumpEntity::getDumpStatus, dumpStatusConst.getCode())
                .eq(TicketUrlDumpEntity::getId, entity.getId())
                .update();
    }

    protected void copyURLToFile(String originUrl, File sharedFile) throws IOException {
        // fromHttpUrl throws on text that is not an http or https URL, which handleEntity records
        // as ABNORMAL.
        final URI originUri = UriComponentsBuilder.fromHttpUrl(originUrl).build().toUri();
        xxlJobLog("The url dump copying from [{}] to [{}]", originUrl, sharedFile);
        // Creates missing parent directories and overwrites an existing file. A connect or read
        // that takes longer than 30 seconds throws, so the record ends ABNORMAL.
        final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(30);
        FileUtils.copyURLToFile(originUri.toURL(), sharedFile, timeoutMillis, timeoutMillis);
        xxlJobLog("The url dump copied from [{}], size -> {}", originUrl, sharedFile.length());
    }
}
