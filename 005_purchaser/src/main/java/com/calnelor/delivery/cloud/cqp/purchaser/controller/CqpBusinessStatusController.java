/*
 * Receives an ESB-wrapped business status change as a raw body, parses it into an ESBRequest, and
 * answers on each return path by wrapping a ViewResult back into the ESB envelope through
 * CqpEsbParser. A body of business type 10 from system "CQP-YK" with a non-blank business number
 * is fanned out to every purchaser invoice whose ext5 equals that number. Any other body updates
 * the status of the single invoice it names. The operation record from AopOperationAspect gets the
 * head's transaction id as keyword and a business key, so the logged call can be traced.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessStatusService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/purchaser/businessStatus")
@RefreshScope
public class CqpBusinessStatusController {

  private static final Logger log = LoggerFactory.getLogger(CqpBusinessStatusController.class);

  @Autowired
  private IInvoiceBusinessStatusService invoiceBusinessStatusService;
  @Autowired
  private IPurchaserInvoiceMainService purchaserInvoiceMainService;

  @PostMapping("/uploadForESB")
  @ApiOperation(value = "ESB通用的业务状态变更")
  @PreAuthorize("hasAuthority('purchaser:business:status:upload')")
  @AopOperation(businessTypeCode = "BUSINESS_STATUS", operateType = AopOperationEnum.OperateType.RECEIVE, operateRemark = "ESB通用的业务状态变更")
  public ESBResponse updateBusinessStatus(@RequestBody String body){
    ESBRequest esbRequest = CqpEsbParser.parse(body);

    // When the aspect holds no current record a fresh BusinessOperate is used, so the setters
    // below need no null check.
    final BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
    businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

    // Starting as failed lets the not-found branch below add only its message.
    ViewResult<?> viewResult = ViewResult.failed();
    // An empty Optional skips every update, and the request is answered with success at the end of
    // the method.
    Optional<InvoiceBusinessStatus> businessStatusOptional = esbRequest.toJsonBody(InvoiceBusinessStatus.class);
    if(businessStatusOptional.isPresent()){
      InvoiceBusinessStatus ibs = businessStatusOptional.get();

      // The null check must come first: if the business type is a boxed value, a null would throw
      // NullPointerException when compared with == 10.
      if(Objects.nonNull(ibs.getBusinessType()) && ibs.getBusinessType() == 10 && "CQP-YK".equals(ibs.getSystemOrig())){
        // For example, business number "T1" with status 3 gives the key "T1-3".
        businessOperate.setBusinessKey(ibs.getBusinessNo()+"-"+ibs.getBusinessStatus());
        if(StringUtils.isNotBlank(ibs.getBusinessNo())){
          Wrapper queryWrapper = new LambdaQueryWrapper<PurchaserInvoiceMain>().eq(PurchaserInvoiceMain::getExt5, ibs.getBusinessNo());
          List<PurchaserInvoiceMain> purchaserInvoiceMains = purchaserInvoiceMainService.list(queryWrapper);
          // A null or empty list takes the else branch and replies with the failed result.
          if (Objects.nonNull(purchaserInvoiceMains) && purchaserInvoiceMains.size() >= 1) {
            // The same ibs is reused, with invoice number and code overwritten per invoice and
            // the id of the previous invoice's row cleared, so each invoice keeps its own row.
            // The reply carries the first failed update, else the last result.
            viewResult = ViewResult.success();
            for (PurchaserInvoiceMain item : purchaserInvoiceMains) {
              ibs.setId(null);
              ibs.setInvoiceNo(item.getInvoiceNo());
              ibs.setInvoiceCode(item.getInvoiceCode());
              ViewResult<?> itemResult = invoiceBusinessStatusService.uploadBusinessStatus(ibs);
              // For example, results ok, failed, ok leave the failed one, because isOk is false
              // from then on.
              if (viewResult.isOk()) viewResult = itemResult;
            }
            return CqpEsbParser.wrap(esbRequest,viewResult);
          } else {
            // The message says no invoice was found for the ticket-set number, and the status
            // stays failed.
            viewResult.setMessage("套票号未查询到发票信息");
            return CqpEsbParser.wrap(esbRequest,viewResult);
          }
        }
      }
      // Blank business number falls through to the invoice based update
      businessOperate.setBusinessKey(ibs.getInvoiceNo() + "-" + ibs.getInvoiceCode());
      // This result is logged and returned to the caller.
      viewResult = invoiceBusinessStatusService.uploadBusinessStatus(businessStatusOptional.get());
      log.debug("平台业务状态变更返回：{}", JsonUtils.toJson(viewResult));
      return CqpEsbParser.wrap(esbRequest,viewResult);

    }

    // This is reached only when the body could not be read as an InvoiceBusinessStatus.
    return CqpEsbParser.wrap(esbRequest,ViewResult.success());
  }
}
