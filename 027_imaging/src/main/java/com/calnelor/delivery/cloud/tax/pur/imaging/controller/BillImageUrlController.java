/*
 * Serves HTTP endpoints under /imaging/bill/url for reading bill image records: a paged, filtered
 * list and a lookup by image ID. Both hand the work to the injected IBillImageUrlService. Each is
 * checked against its own authority before the handler runs.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillImageUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillImageUrlService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 单据影像表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/imaging/bill/url")
public class BillImageUrlController {

  @Autowired
  private IBillImageUrlService iBillImageUrlService;

  @PostMapping("/list")
  @ApiOperation("单据影像列表查询(分页)")
  @PreAuthorize("hasAuthority('imaging:bill:url:list')")
  public PageResult<BillImageUrl> list(@RequestBody(required = false) Map<String, String> params,
      @QueryString(handler = PageQueryStringHandler.class) final Page<BillImageUrl> page) {
    // The request body is optional, so params is null when the client sends none. Otherwise
    // ExampleWrapper builds the query condition from its entries. Page settings come from the
    // query string through PageQueryStringHandler, and ViewPage.of wraps the service's page
    // result.
    return ViewPage.of(iBillImageUrlService.page(page, new ExampleWrapper<>(BillImageUrl.class, params)));
  }

  @GetMapping("/getByImageId/{imageId}")
  @ApiOperation("通过影像ID获取单据影像信息")
  @PreAuthorize("hasAuthority('imaging:bill:url:info')")
  public ViewResult<BillImageUrl> getByImageId(@PathVariable Long imageId) {
    // The service's ViewResult is returned as is, so the service alone decides what a missing
    // image ID yields.
    return iBillImageUrlService.getByImageId(imageId);
  }

}
