/*
 * Exposes POST endpoints under /retryable/ for paging the dispatch retry queue, re-running a
 * queued dispatch and deleting queue entries, each gated by its own authority. Reads and deletion
 * by ID use the generic IAopRetryableQueueService directly. A manual retry is passed to
 * RetryableDispatchRetryer, and deletion by example goes to AuxiliaryAopRetryableQueueService.
 * Apart from the static logger, the controller holds only injected services and keeps no state
 * between requests.
 */
package com.calnelor.delivery.cloud.auxiliary.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.auxiliary.domain.AopRetryableQueue;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatchRetryer;
import com.calnelor.delivery.cloud.auxiliary.service.AuxiliaryAopRetryableQueueService;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.commons.entity.AopRetryableQueueEntity;
import com.calnelor.delivery.cloud.gen.commons.service.IAopRetryableQueueService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分发队列
 */
@RestController
@RequestMapping("/retryable/")
@Api(tags = "分发队列控制器")
public class AopRetryableQueueController {

    private static final Logger log = LoggerFactory.getLogger(AopRetryableQueueController.class);

    /**
     * Performs the manual re-dispatch of one queue entry and produces its result.
     */
    @Autowired
    private RetryableDispatchRetryer retryableDispatchRetryer;
    /**
     * Generic service backing the paged listing and deletion by ID.
     */
    @Autowired
    private IAopRetryableQueueService iAopRetryableQueueService;
    /**
     * Holds the deletion logic that combines ID, service, event and keyword fields.
     */
    @Autowired
    private AuxiliaryAopRetryableQueueService auxiliaryAopRetryableQueueService;

    /**
     * 分页查询分发队列
     */
    @PostMapping(value = "/pageList")
    @ApiOperation("分页查询分发队列")
    @PreAuthorize("hasAuthority('dispatch:retry:list')")
    public PageResult<AopRetryableQueueEntity> pageList(
            @RequestBody Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<AopRetryableQueueEntity> page
    ){
        // The page number and size come from the query string through PageQueryStringHandler.
        // ExampleWrapper turns the body map into filters on AopRetryableQueueEntity, and
        // ViewPage.of wraps the page as a PageResult.
        return ViewPage.of(iAopRetryableQueueService.page(page, new ExampleWrapper<>(AopRetryableQueueEntity.class, params)));
    }

    /**
     * 重新执行队列中的数据分发任务
     */
    @PostMapping(value = "/queue/retry")
    @ApiOperation("重新执行队列中的数据分发任务")
    @PreAuthorize("hasAuthority('dispatch:queue:retry')")
    public AjaxResult doQueueRetry(@RequestBody AopRetryableQueueEntity aopRetryableQueueEntity){
        // The request body binds straight to the persistence entity rather than to the
        // AopRetryableQueue domain type used for removal. The retryer's AjaxResult is passed
        // through untouched.
        return retryableDispatchRetryer.doRetryableDispatch(aopRetryableQueueEntity);
    }

    /**
     * 通过ID集合删除执行队列中的数据分发任务
     */
    @PostMapping(value = "/queue/removeByIds")
    @ApiOperation(value = "通过ID集合删除执行队列中的数据分发任务")
    @PreAuthorize("hasAuthority('dispatch:queue:remove')")
    public AjaxResult removeByIds(@RequestBody Collection<String> idList) {
        // The boolean from removeByIds is wrapped by ViewResult.of into the response; the body is
        // a JSON array of string IDs.
        return ViewResult.of(iAopRetryableQueueService.removeByIds(idList));
    }

    /**
     * 通过ID/服务/事件/关键字的组合删除(ID优先)
     */
    @PostMapping(value = "/queue/removeByExample")
    @ApiOperation(value = "通过ID/服务/事件/关键字的组合删除(ID优先)")
    @PreAuthorize("hasAuthority('dispatch:queue:remove')")
    public AjaxResult removeByExample(@RequestBody AopRetryableQueue dispatchRetryQueue) {
        // Matching and result building are left entirely to the auxiliary service, so this
        // endpoint's behaviour changes only there.
        return auxiliaryAopRetryableQueueService.removeByExample(dispatchRetryQueue);
    }

}
