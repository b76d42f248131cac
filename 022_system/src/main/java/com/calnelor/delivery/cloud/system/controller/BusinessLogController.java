/*
 * Serves business log rows over HTTP. The list endpoint filters by request parameters, adds
 * optional full-text search and pages the result. Two other endpoints insert one record or many.
 * Queries and inserts all go through the business log service. Only the listing carries an
 * authority check.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.system.domain.BusinessLogVO;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;
import com.calnelor.delivery.cloud.system.service.IBusinessLogService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/business/log")
public class BusinessLogController {

    @Autowired
    private IBusinessLogService iBusinessLogService;

    @PostMapping("/list")
    @PreAuthorize("hasAuthority('system:business:log:list')")
    @ApiOperation(value = "查询业务日志", notes = "system:business:log:list")
    public PageResult<BusinessLogVO> list(@RequestBody Map<String, String> params,
                                          @QueryString(handler = PageQueryStringHandler.class) Page<BusinessLog> page) {
        // The keyword is removed before the remaining parameters become the example filter, so it
        // is not also matched as a column value.
        String keywords = params.remove("keyword");
        ExampleWrapper<BusinessLog> exampleWrapper = new ExampleWrapper<>(params, BusinessLog.class, "markerName");
        // 关键字走全文索引检索，含 + 时使用布尔模式
        if (StringUtils.isNotBlank(keywords)) {
            // The keyword is bound as parameter {0} rather than joined into the SQL. For example,
            // "+error timeout" switches to boolean mode, while "error timeout" uses natural
            // language matching.
            exampleWrapper.apply("MATCH(log_info,argument1,argument2,argument3,argument4) AGAINST ({0}"
                    + (keywords.contains("+") ? " IN BOOLEAN MODE" : "") + ")", keywords);
        }

        IPage<BusinessLog> iPage = iBusinessLogService.page(page, exampleWrapper);

        // The total comes from the page query, and each entity row is converted to a view object.
        return new PageResult<>(iPage.getTotal(), iPage.getRecords().stream().map(BusinessLogVO::of).collect(Collectors.toList()));
    }

    @ApiOperation("批量创建业务日志")
    @PostMapping("/batchCreate")
    public ViewResult batchCreate(@RequestBody List<BusinessLog> logs) {
        // Inserts are sent in chunks of 100, so 250 logs go out in three batches.
        boolean bool = iBusinessLogService.saveBatch(logs, 100);
        return bool ? ViewResult.success() : ViewResult.failed();
    }

    @ApiOperation("创建业务日志")
    @PostMapping("/create")
    public ViewResult createLog(@RequestBody BusinessLog log) {
        boolean bool = iBusinessLogService.save(log);
        return bool ? ViewResult.success() : ViewResult.failed();
    }

}
