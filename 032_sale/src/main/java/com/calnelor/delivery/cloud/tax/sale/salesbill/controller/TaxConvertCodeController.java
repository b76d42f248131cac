/*
 * Manages tax conversion code records under /seller/salesbill/tax-convert-code, each endpoint
 * gated by a salesbill:tcc authority: paged listing, save, and delete by ID. Before saveOrUpdate,
 * saving rejects a code that is already held by a different record. All persistence goes through
 * ITaxConvertCodeService, and the boolean result of save or delete is wrapped with ViewResult.of.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.tax.sale.salesbill.entity.TaxConvertCode;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ITaxConvertCodeService;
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

/**
 * 税转编
 */
@RestController
@RequestMapping("/seller/salesbill/tax-convert-code")
public class TaxConvertCodeController {

    @Autowired
    private ITaxConvertCodeService iTaxConvertCodeService;

    /**
     * 查询税转编分页列表
     */
    @PostMapping("/list")
    @PreAuthorize("hasAuthority('salesbill:tcc:list')")
    @ApiOperation(value = "查询税转编分页列表", notes = "salesbill:tcc:list")
    public PageResult<TaxConvertCode> list(@RequestBody Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<TaxConvertCode> page) {
        // Page number and size come from the query string through PageQueryStringHandler, and
        // ExampleWrapper builds the filter conditions from the body map.
        IPage<TaxConvertCode> iPage = iTaxConvertCodeService.page(page, new ExampleWrapper<>(TaxConvertCode.class, params));
        List<TaxConvertCode> records = iPage.getRecords();
        return new PageResult<>(iPage.getTotal(), records);
    }

    /**
     * 保存税转编
     */
    @PostMapping("/save")
    @PreAuthorize("hasAuthority('salesbill:tcc:save')")
    @ApiOperation(value = "保存税转编", notes = "salesbill:tcc:save")
    public ViewResult saveOrUpdate(@RequestBody TaxConvertCode taxConvertCode) {
        String tcc = taxConvertCode.getTaxConvertCode();
        // A blank code is rejected before any query, because the duplicate check below looks rows
        // up by this value.
        if (StringUtils.isBlank(tcc)) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED.getCode(), "税编转换代码不能是空");
        }
        // Fetches every row whose code exactly equals the submitted one, so the duplicate check
        // can be made.
        List<TaxConvertCode> tccLists = iTaxConvertCodeService.lambdaQuery().eq(TaxConvertCode::getTaxConvertCode, tcc).list();
        if (!tccLists.isEmpty()) {
            Long tccId = taxConvertCode.getId();
            // The save passes only if the submitted record is itself one of the rows already
            // holding this code. Example: row id 5 holds code X; a request with id 5 updates it,
            // while a request with id 7 or no id gets VALIDATE_ALREADY_EXIST.
            if (tccId == null || tccLists.stream().noneMatch(d -> tccId.equals(d.getId()))) {
                return ViewResult.of(ResultCode.VALIDATE_ALREADY_EXIST);
            }
        }
        // saveOrUpdate inserts when the id is null and otherwise works on the row with that id;
        // its boolean outcome becomes the view result.
        return ViewResult.of(iTaxConvertCodeService.saveOrUpdate(taxConvertCode));
    }

    /**
     * 通过ID删除税转编
     */
    @PostMapping("/delete")
    @PreAuthorize("hasAuthority('salesbill:tcc:del')")
    @ApiOperation(value = "通过ID删除税转编", notes = "salesbill:tcc:del")
    public ViewResult deleteById(@RequestBody TaxConvertCode taxConvertCode) {
        Long tccId = taxConvertCode.getId();
        // Deletion needs an explicit id; without one nothing is removed and VALIDATE_REQUIRED is
        // returned.
        if (tccId == null) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return ViewResult.of(iTaxConvertCodeService.removeById(tccId));
    }

}
