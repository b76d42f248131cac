/*
 * Holds the retry policy bound from the delivery.cloud.auxiliary.retryable prefix. The retryer
 * checks each result code against the two status-code sets to decide whether the call is kept in
 * the queue for retry. The job handler uses maxRetryCount, perPageSize and totalPages only when
 * its own job argument leaves them null or zero.
 */
package com.calnelor.delivery.cloud.auxiliary.properties;

import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.api.ResultCode;

import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * desc : RetryableDispatch.property
 *
 * 重试机制api
 * 使用了@RetryableDispatcher后，需要重试时写入重试队列并累加重试次数，由定时任务进行重试。
 */
@Configuration
@ConfigurationProperties("delivery.cloud.auxiliary.retryable")
public class RetryableDispatchProperties {

    /**
     * 排除的调用返回状态码
     * 【key】： delivery.cloud.auxiliary.retryable.excludes
     * 【默认参数值】：
     *           · ${@link ResultCode#SUCCESS}
     */
    private Set<Integer> excludes;

    /**
     * 需要重试的调用返回状态码(为空时表示除排除项外均重试)
     * 【key】： delivery.cloud.auxiliary.retryable.includes
     * 【默认参数值】：
     *           · ${@link ResultCode#RETRY_WITH}
     */
    private Set<Integer> includes;

    /**
     * 最大重试次数
     */
    private int maxRetryCount = 5;
    /**
     * XXL-JOB 分页查询每页重试条数
     * 【key】： delivery.cloud.auxiliary.retryable.perPageSize
     * 【默认参数值】： 100
     *
     * 该项配置也可通过定时任务参数进行设置({@link com.calnelor.delivery.cloud.auxiliary.domain.AopRetryableJobarg}) : "perPageSize":100
     * 【优先级】：定时任务设置值 > yml配置值
     */
    private int perPageSize = 100;
    /**
     * XXL-JOB 分页查询页数
     * 【key】： delivery.cloud.auxiliary.retryable.totalPages
     * 【默认参数值】： 1
     *
     * 该项配置也可通过定时任务参数进行设置({@link com.calnelor.delivery.cloud.auxiliary.domain.AopRetryableJobarg}) : "totalPages":1
     * 【优先级】：定时任务设置值 > yml配置值
     */
    private int totalPages = 1;

    /**
     * Defaults are one-element sets: success is never retried, and only the retry-with code is
     * retried.
     */
    public RetryableDispatchProperties() {
        excludes = Sets.newHashSet(ResultCode.SUCCESS.getCode());
        includes = Sets.newHashSet(ResultCode.RETRY_WITH.getCode());
    }

    /**
     * An excluded code is never retried, even if it is also in includes, because the retryer
     * checks exclusion first.
     */
    public void setExcludes(Set<Integer> excludes) {
        this.excludes = excludes;
    }

    /**
     * An empty set makes every code outside excludes retryable; with the defaults, any other code
     * is neither retried nor kept in the queue.
     */
    public void setIncludes(Set<Integer> includes) {
        this.includes = includes;
    }

    /**
     * The job selects only rows whose counter is below this value, so with 5 a row stops being
     * picked once its counter reaches 5.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setPerPageSize(int perPageSize) {
        this.perPageSize = perPageSize;
    }

    /**
     * A value of -1 removes the job's page limit, so it keeps reading pages until one comes back
     * short.
     */
    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public Set<Integer> getExcludes() {
        return excludes;
    }

    public Set<Integer> getIncludes() {
        return includes;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public int getPerPageSize() {
        return perPageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
