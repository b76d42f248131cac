/*
 * Receives invoice pushes wrapped in an ESB envelope, stores them, and links them to an existing
 * purchaser invoice. pushVatInvoice parses the raw body and upserts the invoice record, keyed on
 * business number, invoice number and code. It then looks up the purchaser invoice by number and
 * code. Only when that invoice exists and its purchaser tax number matches does it record a
 * business status, post an automatic selection request to a configured URL, and tag the invoice
 * with a dictionary label. Every outcome is wrapped back into the ESB reply format, and
 * queryByInvoiceNoAndCode reads stored records back.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.KingdeeInvoice;
import com.calnelor.delivery.cloud.cqp.purchaser.service.IKingdeeInvoiceService;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.purchaser.constants.InvoiceBusinessType;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessStatusService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;

import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/purchaser/kingdee")
@RefreshScope
public class CqpKingdeeInvoiceController {
    private final static Logger log = LoggerFactory.getLogger(CqpKingdeeInvoiceController.class);

    @Autowired
    private IPurchaserInvoiceMainService purchaserInvoiceMainService;
    @Autowired
    private IInvoiceBusinessStatusService invoiceBusinessStatusService;
    @Autowired
    private IKingdeeInvoiceService kingdeeInvoiceService;
    @Autowired
    private RestTemplate restTemplate;
    /**
     * Target of the automatic selection POST; with no default given, an unresolvable property
     * makes bean creation fail at startup.
     */
    @Value("${delivery.cloud.invoiceAuth.invoiceAuthRequest}")
    private String invoiceAuthRequestUrl;
    @Autowired
    private JanusConfig janusConfig;

    @PostMapping("/pushVatInvoice")
    @ApiOperation(value = "ESB同步增值税发票")
    @PreAuthorize("hasAuthority('system:kingdee:push:vat')")
    @AopOperation(businessTypeCode = "SYNC_VAT_INVOICE", operateType = AopOperationEnum.OperateType.RECEIVE, operateRemark = "ESB同步增值税发票")
    public ESBResponse pushVatInvoice(@RequestBody final String body) {
        // Parsing comes first because both the operation keyword and the final reply need the
        // request's head, and the transaction id is taken from it before any business check.
        final ESBRequest esbRequest = CqpEsbParser.parse(body);
        // When no operation record is bound to the current call, a throwaway instance takes the
        // keyword and business key, so the later setters need no null checks.
        final BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

        // Stays as the reply when the body holds no invoice payload, so an empty optional reports
        // a failed sync.
        ViewResult viewResult = ViewResult.failed("同步失败!");

        final Optional<KingdeeInvoice> optional = esbRequest.toJsonBody(KingdeeInvoice.class);
        if (optional.isPresent()) {
            final KingdeeInvoice item = optional.get();
            // Example: invoice number 123 and code 456 give the business key 123-456.
            businessOperate.setBusinessKey(item.getInvoiceNo() + "-" + item.getInvoiceCode());

            // Upsert lookup on the triple of business number, invoice number and code;
            // MyBatis-Plus getOne throws if more than one row matches.
            KingdeeInvoice kingdeeInvoice = kingdeeInvoiceService.getOne(new LambdaQueryWrapper<KingdeeInvoice>()
                    .eq(KingdeeInvoice::getBusinessNo, item.getBusinessNo()).eq(KingdeeInvoice::getInvoiceNo, item.getInvoiceNo()).eq(KingdeeInvoice::getInvoiceCode, item.getInvoiceCode()));

            if (kingdeeInvoice == null) {
                kingdeeInvoiceService.save(item);
            } else {
                // The stored id goes onto the incoming item before the copy, so the update by id
                // hits the row found above rather than any new key.
                item.setId(kingdeeInvoice.getId());
                BeanUtils.copy(item, kingdeeInvoice);
                kingdeeInvoiceService.updateById(kingdeeInvoice);
            }
            // Matched on number and code only, so the business number plays no part here. The
            // invoice record has already been saved above, so it stays even when this lookup or
            // the tax check below fails.
            PurchaserInvoiceMain purchaserInvoiceMain = this.purchaserInvoiceMainService.lambdaQuery().eq(InvoiceMain::getInvoiceNo, item.getInvoiceNo())
                    .eq(InvoiceMain::getInvoiceCode, item.getInvoiceCode()).one();
            if (purchaserInvoiceMain == null) {
                viewResult = ViewResult.failed("未找到该发票");

            } else {
                // The tax numbers must match exactly as strings; a mismatch skips every side
                // effect below and reports a tax number error.
                if (purchaserInvoiceMain.getPurchaserTaxNo().equals(item.getPurchaserTaxNo())) {
                    final InvoiceBusinessStatus invoiceBusinessStatus = new InvoiceBusinessStatus();
                    invoiceBusinessStatus.setBusinessNo(item.getBusinessNo());
                    invoiceBusinessStatus.setInvoiceNo(item.getInvoiceNo());
                    invoiceBusinessStatus.setInvoiceCode(item.getInvoiceCode());
                    invoiceBusinessStatus.setBusinessType(InvoiceBusinessType.MATCH_CANCEL_STATUS.getValue()); // 配货取消
                    invoiceBusinessStatus.setBusinessStatus(2);
                    invoiceBusinessStatus.setBusinessOperateType(0);

                    // The status service's result is only logged, so a failed status upload does
                    // not stop the selection request or the tagging below.
                    final ViewResult uResult = this.invoiceBusinessStatusService.uploadBusinessStatus(invoiceBusinessStatus);
                    log.debug("更新发票的业务：{}", JsonUtils.toJson(uResult));

                    // finance自动勾选
                    Map<String, Object> invoiceAuthRequest = new HashMap<>();
                    invoiceAuthRequest.put("invoiceNo", item.getInvoiceNo());
                    invoiceAuthRequest.put("invoiceCode", item.getInvoiceCode());
                    invoiceAuthRequest.put("customerNo", janusConfig.getTenantCode());
                    invoiceAuthRequest.put("xcode", "EL");
                    invoiceAuthRequest.put("tenantCode", janusConfig.getTenantCode());
                    invoiceAuthRequest.put("taxPeriod", item.getTaxPeriod());
                    invoiceAuthRequest.put("systemOrig", "CQP-EAS");
                    log.debug("同步增值税发票--->自动勾选请求：invoiceNo:{},{}", item.getInvoiceNo(), JsonUtils.toJson(invoiceAuthRequest));
                    // The response is only logged, and the reply is set to success afterwards
                    // whatever it contains; customerNo and tenantCode both carry the same tenant
                    // code.
                    ResponseEntity<GlobalResult> authResponse = restTemplate.postForEntity(invoiceAuthRequestUrl, invoiceAuthRequest, GlobalResult.class);
                    log.debug("同步增值税发票--->自动勾选请求返回：{}", JsonUtils.toJson(authResponse));

                    viewResult = ViewResult.success("同步成功");

                    //业务分类 tag 内部往来
                    List<DataDict> businessTags = DataDictCache.getInstance().getDictItems("BUSINESS_TAG");

                    // Falls back to an empty string when the dictionary has no such code; if the
                    // code appears more than once, the last match wins.
                    String internalCurrentAccount = "";
                    for (DataDict businessTag : businessTags) {
                        if ("INTERNAL_CURRENT_ACCOUNT".equals(businessTag.getCode())) {
                            internalCurrentAccount = businessTag.getName();
                        }
                    }
                    // A fresh object with only the id and tag set limits the update to those
                    // fields under MyBatis-Plus's default strategy of skipping null fields,
                    // instead of writing back the whole loaded row.
                    PurchaserInvoiceMain p = new PurchaserInvoiceMain();
                    p.setBusinessTag(internalCurrentAccount);
                    p.setId(purchaserInvoiceMain.getId());
                    this.purchaserInvoiceMainService.updateById(p);

                } else {
                    viewResult = ViewResult.failed("发票购方税号有误!");
                }
            }
        }
        // Every branch ends here, pairing the chosen result with the original request so the reply
        // is built against it.
        return CqpEsbParser.wrap(esbRequest, viewResult);
    }

    @PostMapping("/queryByInvoiceNoAndCode")
    public List<KingdeeInvoice> queryByInvoiceNoAndCode(@RequestBody KingdeeInvoice kingdeeInvoice) {
        // Unlike the upsert key, this ignores the business number, so one invoice pushed under
        // several business numbers yields several rows; no match yields an empty list.
        List<KingdeeInvoice> kingdeeInvoices = kingdeeInvoiceService.list(new LambdaQueryWrapper<KingdeeInvoice>().
                eq(KingdeeInvoice::getInvoiceNo, kingdeeInvoice.getInvoiceNo()).eq(KingdeeInvoice::getInvoiceCode, kingdeeInvoice.getInvoiceCode()));
        return kingdeeInvoices;
    }
}
