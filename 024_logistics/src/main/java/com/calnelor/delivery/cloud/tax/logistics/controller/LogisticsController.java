/*
 * Exposes three POST endpoints under /logistics, each guarded by its own authority. Two are paged
 * searches, one over stored logistics headers and one over their goods lines. For these, the JSON
 * body of string pairs becomes an ExampleWrapper filter for the matching entity, and paging comes
 * from the query string through PageQueryStringHandler. The third endpoint re-sends one stored
 * header through LogisticsMainService.bPush, after checking that an id is present.
 */
package com.calnelor.delivery.cloud.tax.logistics.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsMain;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsDetailsService;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsMainService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/logistics")
public class LogisticsController {

    @Autowired
    private LogisticsMainService logisticsMainService;

    @Autowired
    private LogisticsDetailsService logisticsDetailService;


    @PostMapping("/list")
    @PreAuthorize("hasAuthority('logistics:view')")
    @ApiOperation(value = "物流信息列表", notes = "logistics:view")
    public PageResult<LogisticsMain> list(@RequestBody Map<String, String> params,
                                          @QueryString(handler = PageQueryStringHandler.class) Page<LogisticsMain> page){

        // The filter map from the body and the page from the query string are independent inputs.
        // The service fills the page with the total and the records.
        IPage<LogisticsMain> iPage = logisticsMainService.page(page, new ExampleWrapper(LogisticsMain.class, params));
        List<LogisticsMain> records = iPage.getRecords();
        // The total is the count over all matches, not the size of this page, so a client can work
        // out the number of pages from it.
        return new PageResult(iPage.getTotal(), records);
    }

    @PostMapping("/details")
    @PreAuthorize("hasAuthority('logistics:details')")
    @ApiOperation(value = "物流详情列表", notes = "logistics:details")
    public PageResult<LogisticsDetails> details(@RequestBody Map<String, String> params,
                                               @QueryString(handler = PageQueryStringHandler.class) Page<LogisticsDetails> page){
        // Same pattern as list, but over goods lines, so the filter keys apply to LogisticsDetails
        // columns.
        IPage<LogisticsDetails> iPage = logisticsDetailService.page(page, new ExampleWrapper(LogisticsDetails.class, params));
        List<LogisticsDetails> records = iPage.getRecords();
        return new PageResult(iPage.getTotal(), records);
    }

    @PostMapping("/bpush")
    @PreAuthorize("hasAuthority('logistics:bpush')")
    @ApiOperation(value = "物流信息回写重推", notes = "logistics:bpush")
    public GlobalResult bpush(@RequestBody LogisticsMain logisticsMainMain) {
        // Only the id matters downstream: bPush reloads the header and its lines from the
        // database, so the other body fields are ignored.
        if (logisticsMainMain == null || logisticsMainMain.getId() == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return logisticsMainService.bPush(logisticsMainMain);
    }


}
