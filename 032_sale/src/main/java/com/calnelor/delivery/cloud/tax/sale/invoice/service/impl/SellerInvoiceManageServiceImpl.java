/*
 * Forwards invoice abandon and red-flush requests to xSellerInvoiceService once the invoice number
 * and code are present, and turns the remote JsonResult into an AjaxResult through
 * ApiResult.toViewResult. It also reads and updates invoice main rows keyed by invoice code plus
 * invoice number. For a red flush, the remote outcome is written back twice: to the invoice's red
 * process status and remark, and to a sales bill row that is saved or updated in the background.
 * The feedback handler elsewhere in this document uses findByInvoiceNoAndCode to locate the
 * invoice that a result message refers to.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XSellerInvoiceService;
import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceMainService;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerSalesBillMainService;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.invoice.service.ISellerInvoiceManageService;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 作为xSellerInvoiceService接口转发类，
 * 以及部分监控记录类
 *
 * @description: 发票处理服务
 */
@Service
public class SellerInvoiceManageServiceImpl implements ISellerInvoiceManageService {

  @Autowired
  private ISellerInvoiceMainService iSellerInvoiceMainService;

  @Autowired
  private ISellerSalesBillMainService iSellerSalesBillMainService;

  @Autowired
  private XSellerInvoiceService xSellerInvoiceService;

  /**
   * 根据发票代码和发票号码更新
   * @param sellerInvoiceMain 发票主表
   * @return 更新结果
   */
  @Override
  public boolean updateByInvoiceNoAndCode(SellerInvoiceMainEntity sellerInvoiceMain) {
    // Rows are matched on invoice code and number rather than on the primary key, and the result
    // is true only when at least one row was updated.
    return iSellerInvoiceMainService.lambdaUpdate()
        .eq(SellerInvoiceMainEntity::getInvoiceCode,sellerInvoiceMain.getInvoiceCode())
        .eq(SellerInvoiceMainEntity::getInvoiceNo,sellerInvoiceMain.getInvoiceNo())
        .update(sellerInvoiceMain);
  }

  /**
   * 根据发票代码和发票号码查询 Optional
   * @param invoiceCode 发票代码
   * @param invoiceNo 发票号码
   * @return Optional
   */
  @Override
  public Optional<SellerInvoiceMainEntity> findByInvoiceNoAndCode(String invoiceCode, String invoiceNo) {

    // An empty Optional comes back when no row has this code and number pair; the feedback handler
    // turns that case into a validation failure.
    return iSellerInvoiceMainService.lambdaQuery()
        .eq(SellerInvoiceMainEntity::getInvoiceCode, invoiceCode)
        .eq(SellerInvoiceMainEntity::getInvoiceNo, invoiceNo)
        .oneOpt();
  }

  /**
   * 发票废弃
   * @param invoiceAbandon invoiceAbandon
   * @return 处理结果
   */
  @Override
  @AopOp(businessTypeCode = "INVOICE_INVOICE_ABANDON",
      keyword = "#{#p0.invoiceNo}",
      businessKey = "#{#p0.invoiceNo}",
      operateType = AopOpOperateType.RECEIVE
  )
  public AjaxResult invoiceAbandon(InvoiceAbandon invoiceAbandon) {
    // A null request, or a blank number or code, is rejected before the remote service is called.
    if (invoiceAbandon == null ||  StringUtils.isBlank(invoiceAbandon.getInvoiceNo()) || StringUtils.isBlank(invoiceAbandon.getInvoiceCode())) {
      return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }
    JsonResult jsonResult = xSellerInvoiceService.invoiceAbandon(invoiceAbandon);
    return ApiResult.toViewResult(jsonResult);
  }

  /**
   * 增加对发票申请红冲接收数据,并处理, 转发给x-sale
   * @param invoiceRedFlush invoiceRedFlush
   * @return 处理结果
   */
  @Override
  @AopOp(businessTypeCode = "INVOICE_INVOICE_REDFLUSH",
         keyword = "#{#p0.invoiceNo}",
         businessKey = "#{#p0.invoiceNo}",
         operateType = AopOpOperateType.RECEIVE
  )
  public AjaxResult invoiceRedFlush(InvoiceRedFlush invoiceRedFlush) {
    // Same required-field check as the abandon path; a rejected request leaves the invoice and
    // sales bill rows untouched.
    if (invoiceRedFlush == null ||  StringUtils.isBlank(invoiceRedFlush.getInvoiceNo()) || StringUtils.isBlank(invoiceRedFlush.getInvoiceCode())) {
      return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
    }
    // The remote call runs before any local write, so its success flag and message drive both
    // status updates below.
    JsonResult jsonResult = xSellerInvoiceService.invoiceRedFlush(invoiceRedFlush);
    String resultMessage = jsonResult.getMessage();
    // Success sets the red process status to INVOICE_REDFLUSH_3 and failure sets
    // INVOICE_REDFLUSH_01, with the remote message kept as the remark either way; if no invoice
    // matches the code and number, nothing is changed and no error is raised.
    iSellerInvoiceMainService.lambdaUpdate()
        .set(SellerInvoiceMainEntity::getRedProcessStatus,
            jsonResult.isSuccess() ?
                InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_3.getCode() : InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_01.getCode())
        .set(SellerInvoiceMainEntity::getRedProcessRemark, resultMessage)
        .eq(SellerInvoiceMainEntity::getInvoiceCode, invoiceRedFlush.getInvoiceCode())
        .eq(SellerInvoiceMainEntity::getInvoiceNo, invoiceRedFlush.getInvoiceNo())
        .update();
    // 记录红冲业务单的处理结果
    SellerSalesBillMainEntity sellerSalesBillMain = new SellerSalesBillMainEntity();
    // When no sales bill number is given, one is built from the invoice: number "123" and code
    // "456" give "123-456", so repeated red flushes of one invoice share a key.
    String salesbillNo = org.apache.commons.lang3.StringUtils.defaultIfBlank(invoiceRedFlush.getSalesbillNo(),
        invoiceRedFlush.getInvoiceNo() + "-" + invoiceRedFlush.getInvoiceCode());
    sellerSalesBillMain.setSalesbillNo(salesbillNo);
    // A blank source system falls back to "IREDFLUSH".
    String systemOrig = org.apache.commons.lang3.StringUtils.defaultIfBlank(invoiceRedFlush.getSystemOrig(), "IREDFLUSH");
    sellerSalesBillMain.setSystemOrig(systemOrig);
    sellerSalesBillMain.setProcessRemark(resultMessage);
    // The sales bill gets processing status HANDLE_0 on remote success and HANDLE_01 on failure,
    // with a matching result text.
    if (jsonResult.isSuccess()) {
      sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_0.getCode());
      sellerSalesBillMain.setProcessResult("提交业务单成功");
    } else {
      sellerSalesBillMain.setProcessResult("提交业务单失败");
      sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_01.getCode());
    }
    // Matching on the sales bill number makes a repeat submission update the existing row instead
    // of adding another.
    LambdaQueryWrapper<SellerSalesBillMainEntity> queryWrapper = new LambdaQueryWrapper<SellerSalesBillMainEntity>()
        .eq(SellerSalesBillMainEntity::getSalesbillNo, sellerSalesBillMain.getSalesbillNo());
    // The save runs on the common fork-join pool, so the response returns without waiting for it,
    // and any exception from the save stays in the discarded future instead of reaching the
    // caller.
    CompletableFuture.runAsync(() -> iSellerSalesBillMainService.saveOrUpdate(sellerSalesBillMain, queryWrapper));
    return ApiResult.toViewResult(jsonResult);
  }
}
