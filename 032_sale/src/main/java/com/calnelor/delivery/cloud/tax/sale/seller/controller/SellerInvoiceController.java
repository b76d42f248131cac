/*
 * Exposes seller invoice endpoints over POST: two paged queries and a resend. Each list handler
 * takes two inputs: the JSON body map, which ExampleWrapper turns into filter criteria, and a page
 * that PageQueryStringHandler builds from the query string. It then repackages the service's page
 * as a total plus records. Each endpoint is gated by its own authority through PreAuthorize.
 * Resend checks only that an id is present and hands the whole entity to the main invoice service.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceMainService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/seller/invoice")
public class SellerInvoiceController {

  @Autowired
  private SellerInvoiceMainService sellerInvoiceMainService;

  @Autowired
  private SellerInvoiceDetailService sellerInvoiceDetailService;

  /**
   * 【销项发票列表】
   *
   * @param params
   * @return
   */
  @PostMapping("/list")
  @PreAuthorize("hasAuthority('seller:invoice:view')")
  @ApiOperation(value = "销项发票列表", notes = "seller:invoice:view")
  public PageResult<SellerInvoiceMain> list(@RequestBody Map<String, String> params,
      @QueryString(handler = PageQueryStringHandler.class) Page<SellerInvoiceMain> page) {

    // The service's page call runs the query; the returned IPage carries both the current page's
    // rows and the total count across all pages.
    IPage<SellerInvoiceMain> iPage = sellerInvoiceMainService.page(page,
        new ExampleWrapper<>(SellerInvoiceMain.class, params));

    List<SellerInvoiceMain> records = iPage.getRecords();

    // The total is the count of all matching rows, not the size of records, so a client can work
    // out how many pages exist.
    return new PageResult<>(iPage.getTotal(), records);
  }


  /**
   * 【销项发票明细】
   *
   * @param params
   * @param page
   * @return
   */
  @PostMapping("/details")
  @PreAuthorize("hasAuthority('seller:invoice:details')")
  @ApiOperation(value = "销项发票明细列表", notes = "seller:invoice:details")
  public PageResult<SellerInvoiceDetails> details(@RequestBody Map<String, String> params,
      @QueryString(handler = PageQueryStringHandler.class) Page<SellerInvoiceDetails> page) {

    // Same flow as list but over detail rows; the keys in params are read by ExampleWrapper
    // against SellerInvoiceDetails.
    IPage<SellerInvoiceDetails> iPage = sellerInvoiceDetailService.page(page, new ExampleWrapper<>(SellerInvoiceDetails.class, params));

    List<SellerInvoiceDetails> records = iPage.getRecords();

    return new PageResult<>(iPage.getTotal(), records);
  }


  /**
   *
   * 【销项发票回写】
   *
   * @param sellerInvoiceMain
   * @return
   */
  @PostMapping("/bpush")
  @PreAuthorize("hasAuthority('seller:invoice:bpush')")
  @ApiOperation(value = "销项发票回写重推", notes = "seller:invoice:bpush")
  public GlobalResult bpush(@RequestBody SellerInvoiceMain sellerInvoiceMain) {

    // A null body, or a body without an id, stops here with a required-field validation result,
    // and the service is never called.
    if (Objects.isNull(sellerInvoiceMain) || Objects.isNull(sellerInvoiceMain.getId())) {
      return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }
    // Whatever the service returns is passed back to the client unchanged.
    return sellerInvoiceMainService.bPush(sellerInvoiceMain);
  }


}
