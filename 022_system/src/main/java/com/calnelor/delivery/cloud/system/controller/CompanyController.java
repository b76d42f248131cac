/*
 * Manages company records through the company service: paged listing, save with a uniqueness
 * check, delete, and lookups by tax number or id. A successful save or delete is announced to
 * other nodes by publishing a broadcast message under a fixed key. The message carries the request
 * body as JSON. Lookups return the shared API Company type, and null when no row is found.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.BroadcastMessage;
import com.calnelor.delivery.cloud.common.component.BroadcastMessagePublisher;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.system.entity.Company;
import com.calnelor.delivery.cloud.system.service.ICompanyService;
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

@ApiOperation("公司管理")
@RestController
@RequestMapping("/system/company")
public class CompanyController {

    /**
     * The key under which company changes and deletions are broadcast. Receivers tell company
     * messages apart by this value.
     */
    public static final String COMPANY_BROADCAST_MESSAGE = "COMPANY_BROADCAST_MESSAGE";

    @Autowired
    private BroadcastMessagePublisher broadcastMessagePublisher;

    @Autowired
    private ICompanyService iCompanyService;

    @PostMapping("/list")
    @ApiOperation(value = "查询公司")
    @PreAuthorize("hasAuthority('system:company:list')")
    public PageResult<Company> list(@RequestBody(required = false) Map<String, String> params,
                                    @QueryString(handler = PageQueryStringHandler.class) Page<Company> page) {
        // The body is optional, so a request without one lists companies with no filters, paged by
        // the query string.
        return ViewPage.of(iCompanyService.page(page, new ExampleWrapper<>(Company.class, params)));
    }

    @PostMapping("/save")
    @ApiOperation(value = "保存公司")
    @PreAuthorize("hasAuthority('system:company:save')")
    public GlobalResult saveOrUpdate(@RequestBody Company company) {
        // Loads every company whose tax number or whose name equals the submitted one, because
        // both values must be unique.
        List<Company> companies = iCompanyService.list(Wrappers.lambdaQuery(Company.class)
                .eq(com.calnelor.delivery.cloud.common.api.Company::getCompanyTaxNo, company.getCompanyTaxNo())
                .or()
                .eq(com.calnelor.delivery.cloud.common.api.Company::getCompanyName, company.getCompanyName()));
        // Any match with a different id is a conflict. A new company has a null id, so any match
        // rejects it. An update of company 5 to a name held by company 7 is rejected too, while
        // matching only itself passes.
        if (companies.stream().anyMatch(c -> !c.getId().equals(company.getId()))) {
            return ViewResult.validateFailed("名称或者税号已存在");
        }
        boolean bool = iCompanyService.saveOrUpdate(company);
        if (bool) {
            // The broadcast is sent only after a successful save, and it carries the submitted
            // object, not a reloaded row.
            broadcastMessagePublisher.change(new BroadcastMessage(COMPANY_BROADCAST_MESSAGE, JsonUtils.toJson(company)));
        }
        return ViewResult.of(bool);
    }

    @PostMapping("/delete")
    @ApiOperation(value = "删除公司")
    @PreAuthorize("hasAuthority('system:company:del')")
    public GlobalResult deleteById(@RequestBody Company company) {
        Integer companyId = company.getId();
        // An id is required. Without this check there would be no row to remove.
        if (companyId == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        boolean bool = iCompanyService.removeById(companyId);
        if (bool) {
            // The delete broadcast serializes the request body, which may hold little more than
            // the id.
            broadcastMessagePublisher.delete(new BroadcastMessage(COMPANY_BROADCAST_MESSAGE, JsonUtils.toJson(company)));
        }
        return ViewResult.of(bool);
    }

    @PostMapping("/queryByTaxNo")
    @ApiOperation(value = "根据税号查询公司")
    @PreAuthorize("hasAuthority('system:company:query')")
    public com.calnelor.delivery.cloud.common.api.Company queryByTaxNo(@RequestBody Company queryCompany) {
        // An unknown tax number returns null rather than an error.
        return iCompanyService.getByTaxNo(queryCompany.getCompanyTaxNo()).orElse(null);
    }

    @PostMapping("/queryById")
    @ApiOperation(value = "根据ID查询公司")
    @PreAuthorize("hasAuthority('system:company:query')")
    public com.calnelor.delivery.cloud.common.api.Company queryById(@RequestBody Company queryCompany) {
        // The id is converted to a string for the service. A request with no id throws
        // NullPointerException here.
        return iCompanyService.getByCompanyId(queryCompany.getId().toString()).orElse(null);
    }

}
