/*
 * Handles two inbound ESB messages and replies in ESB form through CqpEsbParser. The
 * invoice-status message approves or rejects invoices. Approval can send an automatic auth request
 * and records a turn-out and a match-cancel business status. Rejection uploads a turn-out
 * cancellation, sends an auth request with use "10" and records a reversed status. The payment
 * message stores payment details once per payment number and reversal flag, sums every stored
 * detail for the invoice and derives a payment status. Both entry points tag the operation record
 * taken from AopOperationAspect with the ESB transaction id and a business key.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.calnelor.core.remote.domain.purchaser.InvoiceAuthRequest;
import com.calnelor.delivery.cloud.common.api.Company;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.CompanyCache;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.cqp.CqpConstant;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBRequest;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbParser;
import com.calnelor.delivery.cloud.cqp.esb.support.EsbRestClient;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.BusinessStatusChange;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.PayInvoiceDetail;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.PaymentRecord;
import com.calnelor.delivery.cloud.cqp.purchaser.service.PayInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceTurnOutService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.constants.InvoiceBusinessType;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessRelation;
import com.calnelor.delivery.cloud.tax.pur.purchaser.entity.InvoiceBusinessStatus;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessRelationService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IInvoiceBusinessStatusService;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;

import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * RefreshScope lets the injected auth URL below be refreshed from configuration at runtime.
 */
@RestController
@RequestMapping("/purchaser/incaConverter")
@RefreshScope
public class CqpIncaConverterController {

    private static final Logger log = LoggerFactory.getLogger(CqpIncaConverterController.class);

    /**
     * Endpoint that sendAuth posts auth requests to through the ESB client.
     */
    @Value("${delivery.cloud.invoiceAuth.invoiceAuthRequest}")
    private String invoiceAuthRequestUrl;

    @Autowired
    private EsbRestClient esbRestClient;

    @Autowired
    private IInvoiceTurnOutService invoiceTurnOutService;

    @Autowired
    private IInvoiceBusinessStatusService invoiceBusinessStatusService;

    @Autowired
    private IPurchaserInvoiceMainService purchaserInvoiceMainService;

    @Autowired
    private PayInvoiceDetailService payInvoiceDetailService;

    @Autowired
    private IInvoiceBusinessRelationService iInvoiceBusinessRelationService;

    @PostMapping("/matchStatus")
    @ApiOperation("ESB英克系统同步发票信息")
    @PreAuthorize("hasAuthority('purchaser:inca:match:status')")
    @Transactional
    @AopOperation(
            businessTypeCode = "INCA_BUSINESS_STATUS",
            operateType = AopOperationEnum.OperateType.RECEIVE,
            operateRemark = "ESB英克系统同步发票信息")
    public ESBResponse syncInvoiceInfo(@RequestBody String body) {
        // The raw body is parsed here so that the same ESBRequest can later be wrapped into the
        // reply.
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        // Falls back to a fresh BusinessOperate when no operation is active, so the setters below
        // never hit null.
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

        // An empty body yields an empty Optional, which skips all processing. The reply is still a
        // success.
        esbRequest.toJsonBody(BusinessStatusChange.class).ifPresent(businessStatusChange -> {
            // The business key is the invoice number, then "-", then the invoice code.
            businessOperate.setBusinessKey(businessStatusChange.getGoldTaxInvoiceNum() + "-" + businessStatusChange.getGoldTaxInvoiceCode());
            // 取数据字典中设置的税款所属期，未设置时取当前月份
            List<DataDict> taxPeriodList =  DataDictCache.getInstance().getDictItems("TAX_PERIOD");
            // The first TAX_PERIOD dictionary item wins. With no items the current month is used,
            // formatted as year then two-digit month.
            String taxPeriod = CollectionUtils.isEmpty(taxPeriodList) ? DateUtils.format(new Date(),"yyyyMM") : taxPeriodList.get(0).getValue();

            // Invoices are chosen in one of two ways. With a season ticket number, every stored
            // invoice whose ext5 equals it is used. Otherwise a single unsaved invoice is built
            // from the message's number, code and turn-out total.
            List<PurchaserInvoiceMain> _list = new ArrayList<>();
            if (StringUtils.isNotBlank(businessStatusChange.getSeasonTicketNo())) {
                _list = purchaserInvoiceMainService.lambdaQuery().eq(PurchaserInvoiceMain::getExt5, businessStatusChange.getSeasonTicketNo()).list();
            } else {
                PurchaserInvoiceMain _purchaserInvoiceMain = new PurchaserInvoiceMain();
                _purchaserInvoiceMain.setInvoiceNo(businessStatusChange.getGoldTaxInvoiceNum());
                _purchaserInvoiceMain.setInvoiceCode(businessStatusChange.getGoldTaxInvoiceCode());
                // Only this branch takes the turn-out amount from the message. Invoices found
                // through ext5 keep their stored amount.
                _purchaserInvoiceMain.setTurnOutAmount(businessStatusChange.getTaxmoneyOutTotal());
                _list.add(_purchaserInvoiceMain);
            }

            // An empty match is only logged. The loop then runs zero times and the reply is still
            // a success.
            if(_list == null || _list.size() < 1){
                log.info("英克同步匹配-未查询到发票信息.");
            }
            for (PurchaserInvoiceMain item : _list) {

                // Any status that is neither APPROVE nor REJECT leaves the invoice untouched.
                if (CqpConstant.InvoiceStatus.APPROVE.getValue().equals(businessStatusChange.getInvoiceStatus())) {
                    // Looks the invoice up again by number and code to get the purchaser tax
                    // number. The item may be the unsaved one built above, which carries no tax
                    // number.
                    Optional<PurchaserInvoiceMain> opt = purchaserInvoiceMainService.lambdaQuery().eq(PurchaserInvoiceMain::getInvoiceNo,item.getInvoiceNo()).eq(PurchaserInvoiceMain::getInvoiceCode,item.getInvoiceCode()).oneOpt();
                    if (opt.isPresent()) {
                        String taxNo = opt.get().getPurchaserTaxNo();
                        // Auto-auth runs only when the company is cached for that tax number and
                        // its checkAuth is 1. A null authUse is sent in that case.
                        CompanyCache.getInstance().getByTaxNo(taxNo).map(Company::getCheckAuth).ifPresent(checkAuth -> {
                            log.info("英克同步匹配-根据税号查询公司：{} => {}", taxNo, checkAuth);
                            if (checkAuth.equals(1)) { // 自动勾选
                                sendAuth(item.getInvoiceNo(), item.getInvoiceCode(), taxPeriod,null);
                            }
                        });
                    }
                    // 取消进项税额转出，更新业务状态（英克匹配取消）
                    this.saveOrUpdateTurnOut(item.getInvoiceNo(), item.getInvoiceCode(), item.getTurnOutAmount(), false);
                    // Approval always records status 2 with operate type 0. The DB writes before
                    // it run inside this method's transaction, but the HTTP auth call is not
                    // undone by a rollback.
                    this.updateBusinessStatus(item.getInvoiceNo(), item.getInvoiceCode(), businessStatusChange.getInvoiceNum(), InvoiceBusinessType.MATCH_CANCEL_STATUS.getValue(), 2, 0, null);
                } else if (CqpConstant.InvoiceStatus.REJECT.getValue().equals(businessStatusChange.getInvoiceStatus())) {
                    // 进项转出后撤销勾选
                    InvoiceTurnOut invoiceTurnOut = new InvoiceTurnOut();
                    invoiceTurnOut.setInvoiceNo(item.getInvoiceNo());
                    invoiceTurnOut.setInvoiceCode(item.getInvoiceCode());
                    invoiceTurnOut.setTurnOutCancel(true);
                    // Rejection first uploads a turn-out with the cancel flag set. It then sends
                    // an auth request with authUse "10".
                    invoiceTurnOutService.uploadInvoiceTurnOut(invoiceTurnOut);
                    sendAuth(item.getInvoiceNo(), item.getInvoiceCode(), taxPeriod,"10");

                    // 撤销勾选 产生反向的业务数据状态
                    Integer businessStatus = null;
                    List<InvoiceBusinessRelation> invoiceBusinessRelationList = iInvoiceBusinessRelationService.list( new LambdaQueryWrapper<InvoiceBusinessRelation>().eq(InvoiceBusinessRelation::getInvoiceNo,item.getInvoiceNo()).eq(InvoiceBusinessRelation::getInvoiceCode,item.getInvoiceCode()));
                    // More than one business relation for the invoice gives status 2. One or none
                    // gives status 0. For example, two relation rows give 2.
                    if (CollectionUtils.isNotEmpty(invoiceBusinessRelationList) && invoiceBusinessRelationList.size() > 1) {
                    businessStatus = 2 ;} else {
                        businessStatus = 0 ;
                    }
                    // Operate type 1 marks this status as the reverse entry, where approval uses
                    // 0.
                    this.updateBusinessStatus(item.getInvoiceNo(), item.getInvoiceCode(), businessStatusChange.getInvoiceNum(), InvoiceBusinessType.MATCH_CANCEL_STATUS.getValue(), businessStatus, 1, null);

                }
            }
        });
        // The reply is a plain success whatever happened per invoice.
        return CqpEsbParser.wrap(esbRequest, ViewResult.success());
    }

    /**
     * Packs the arguments into an InvoiceBusinessStatus and hands it to the status service. The
     * service's ViewResult is passed back to the caller, and syncPaymentInfo collects it for its
     * reply.
     */
    public ViewResult updateBusinessStatus(String invoiceNo, String invoiceCode, String businessNo, Integer businessType, Integer businessStatus , Integer businessOperateType, BigDecimal businessAmount) {
        InvoiceBusinessStatus invoiceBusinessStatus = new InvoiceBusinessStatus();
        invoiceBusinessStatus.setInvoiceNo(invoiceNo);
        invoiceBusinessStatus.setInvoiceCode(invoiceCode);
        invoiceBusinessStatus.setBusinessNo(businessNo);
        invoiceBusinessStatus.setBusinessStatus(businessStatus);
        invoiceBusinessStatus.setBusinessType(businessType);
        invoiceBusinessStatus.setBusinessAmount(businessAmount);
        invoiceBusinessStatus.setBusinessOperateType(businessOperateType);
        log.info("英克同步匹配-更新业务状态：{}", invoiceBusinessStatus);
        // 同步业务状态信息
        return invoiceBusinessStatusService.uploadBusinessStatus(invoiceBusinessStatus);
    }

    /**
     * Upserts the turn-out keyed by invoice number and code. An existing row gets only its amount
     * and cancel flag replaced. A new row also gets the current month as period and "CQP-YK" as
     * origin.
     */
    public void saveOrUpdateTurnOut(String invoiceNo, String invoiceCode, BigDecimal amount, boolean turnOutCancel) {
        log.info("英克同步匹配-进项税转出：invoiceNo={}", invoiceNo);
        Optional<InvoiceTurnOut> turnOutOptional = invoiceTurnOutService.lambdaQuery().eq(InvoiceTurnOut::getInvoiceNo, invoiceNo)
                .eq(InvoiceTurnOut::getInvoiceCode, invoiceCode).oneOpt();
        if (turnOutOptional.isPresent()) {
            turnOutOptional.get().setTurnOutAmount(amount);
            turnOutOptional.get().setTurnOutCancel(turnOutCancel);
            invoiceTurnOutService.updateById(turnOutOptional.get());
        } else {
            InvoiceTurnOut invoiceTurnOut = new InvoiceTurnOut();
            invoiceTurnOut.setInvoiceNo(invoiceNo);
            invoiceTurnOut.setInvoiceCode(invoiceCode);
            invoiceTurnOut.setTurnOutAmount(amount);
            invoiceTurnOut.setTurnOutCancel(turnOutCancel);
            invoiceTurnOut.setTurnOutPeriod(DateUtils.format(new Date(),"yyyyMM"));
            invoiceTurnOut.setSystemOrig("CQP-YK");
            invoiceTurnOutService.save(invoiceTurnOut);
        }
    }

    /**
     * 发送勾选指令
     */
    public void sendAuth(String invoiceNo, String invoiceCode, String taxPeriod, String authUse) {
            // The request is turned into JSON and read back as a Map. This lets the extra
            // systemOrig key, which the typed request has no setter for here, be added before
            // posting.
            InvoiceAuthRequest invoiceAuthRequest = new InvoiceAuthRequest();
            invoiceAuthRequest.setInvoiceNo(invoiceNo);
            invoiceAuthRequest.setInvoiceCode(invoiceCode);
            invoiceAuthRequest.setTaxPeriod(taxPeriod);
            invoiceAuthRequest.setAuthUse(authUse);
            String json = JsonUtils.toJson(invoiceAuthRequest);
            Map<String, Object> map = JsonUtils.fromJson(json, Map.class);
            map.put("systemOrig","CQP-YK");
            log.info("英克同步匹配自动勾选：{}", JsonUtils.toJson(map));
        // The response is only logged. A failed auth neither throws here nor changes what the
        // caller records.
        ResponseEntity<GlobalResult> authResponse = esbRestClient.postForEntity(invoiceAuthRequestUrl, map, GlobalResult.class);
        log.info("英克同步匹配自动勾选返回：{}", JsonUtils.toJson(authResponse));


    }


    @PostMapping("/paymentDetails")
    @ApiOperation("ESB英克系统同步付款信息")
    @PreAuthorize("hasAuthority('purchaser:inca:pay:details')")
    @AopOperation(
            businessTypeCode = "INCA_PAYMENT_INFO",
            operateType = AopOperationEnum.OperateType.RECEIVE,
            operateRemark = "ESB英克系统同步付款信息")
    public ESBResponse syncPaymentInfo(@RequestBody String body) {
        // Parses the body and tags the operation the same way as syncInvoiceInfo. The business key
        // here is the payment number.
        ESBRequest esbRequest = CqpEsbParser.parse(body);
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElseGet(BusinessOperate::new);
        businessOperate.setKeyword(esbRequest.getRequest().getHead().getBizTransactionId());

        // The reply is built from reponseList, not from this variable. A record with no child rows
        // therefore answers with an empty list.
        ViewResult viewResult = ViewResult.failed();
        Optional<PaymentRecord> optional = esbRequest.toJsonBody(PaymentRecord.class);
        List<ViewResult> reponseList = Lists.newArrayList();
        if (optional.isPresent()) {
            PaymentRecord paymentRecord = optional.get();
            businessOperate.setBusinessKey(paymentRecord.getKingdeePaymentNumber());

            List<PaymentRecord.ChildTableList> childTableList = paymentRecord.getChildTableList();
            if (CollectionUtils.isNotEmpty(childTableList)) {
                //针对 付款明细中每一发票号聚合
                Map<String, List<PaymentRecord.ChildTableList>> groupMap = childTableList.stream().filter(item -> StringUtils.isNotEmpty(item.getInvoiceNo())
                        && StringUtils.isNotEmpty(item.getInvoiceCode())).collect(Collectors.groupingBy(this::fetchGroupKey));
                Iterator iterator = groupMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // The group key is split back into invoice number and code.
                    String[] parts = StringUtils.split(key,"-");
                    String invoiceNo = parts[0];
                    String invoiceCode = parts[1];
                    //查出发票信息
                    PurchaserInvoiceMain purchaserInvoiceMain = purchaserInvoiceMainService.lambdaQuery()
                            .eq(PurchaserInvoiceMain::getInvoiceNo, invoiceNo).eq(PurchaserInvoiceMain::getInvoiceCode ,invoiceCode).one();
                    // An unknown invoice adds a "not found" failure to the reply list, and the
                    // other invoices are still processed.
                    if(purchaserInvoiceMain != null) {
                        List<PayInvoiceDetail> payInvoiceDetailList = Lists.newArrayList();
                        // 保存付款明细
                        for (PaymentRecord.ChildTableList item : groupMap.get(key)) {
                            PayInvoiceDetail payInvoiceDetail = new PayInvoiceDetail();
                            payInvoiceDetail.setInvoiceNo(item.getInvoiceNo());
                            payInvoiceDetail.setInvoiceCode(item.getInvoiceCode());
                            payInvoiceDetail.setPayAmount(item.getPayAmount());
                            payInvoiceDetail.setKingdeePaymentNumber(paymentRecord.getKingdeePaymentNumber());
                            //校验是否是红冲数据 如是红冲数据 则付款金额为负数
                            if ("X".equals(paymentRecord.getReversalFlag())) {
                                // 负数形式保存金额
                                payInvoiceDetail.setPayAmount(item.getPayAmount().abs().negate());
                            }
                            payInvoiceDetail.setReversalFlag(paymentRecord.getReversalFlag());
                            payInvoiceDetailList.add(payInvoiceDetail);
                        }
                        // 批量插入
                        // 同一付款单号及红冲标识的明细已保存过时不再重复插入
                        boolean alreadySaved = payInvoiceDetailService.count(new LambdaQueryWrapper<PayInvoiceDetail>()
                                .eq(PayInvoiceDetail::getInvoiceNo, invoiceNo).eq(PayInvoiceDetail::getInvoiceCode, invoiceCode)
                                .eq(PayInvoiceDetail::getKingdeePaymentNumber, paymentRecord.getKingdeePaymentNumber())
                                .eq(paymentRecord.getReversalFlag() != null, PayInvoiceDetail::getReversalFlag, paymentRecord.getReversalFlag())
                                .isNull(paymentRecord.getReversalFlag() == null, PayInvoiceDetail::getReversalFlag)) > 0;
                        if (!alreadySaved) {
                            payInvoiceDetailService.saveBatch(payInvoiceDetailList);
                        }

                        // The total covers every stored detail for the invoice across all payment
                        // numbers, not just this message.
                        List<PayInvoiceDetail> dbPayInvoiceDetailList = payInvoiceDetailService.list(new LambdaQueryWrapper<PayInvoiceDetail>().eq(PayInvoiceDetail::getInvoiceNo, invoiceNo).eq(PayInvoiceDetail::getInvoiceCode, invoiceCode));
                        BigDecimal totalAmount = dbPayInvoiceDetailList.stream().map(PayInvoiceDetail::getPayAmount).reduce(BigDecimal.ZERO, BigDecimal::add);


                        log.info("汇总英克同步付发票号码{},款金额：{}", invoiceNo, totalAmount);
                        //  直接更新付款状态
                        Integer businessStatus = 1;
                        // Status 2 means the total reaches the tax-inclusive amount, 0 means it is
                        // exactly zero, and 1 covers anything else. Against 1000: 600 + 400 gives
                        // 2, 600 gives 1, and 600 - 600 gives 0.
                        if (totalAmount.doubleValue() >= purchaserInvoiceMain.getAmountWithTax().doubleValue()) {
                            businessStatus = 2;
                        } else if ((totalAmount.doubleValue() == 0)) {
                            businessStatus = 0;
                        }
                        viewResult = this.updateBusinessStatus(invoiceNo, invoiceCode, paymentRecord.getKingdeePaymentNumber(), InvoiceBusinessType.PAYMENT_STATUS.getValue(), businessStatus, null, totalAmount);
                        reponseList.add(viewResult);

                    }else{
                        reponseList.add(ViewResult.failed("未找到该发票"));
                    }
                }

            }
        } else {
            viewResult = ViewResult.failed("请求参数格式有误");
            reponseList.add(viewResult);
        }
        return CqpEsbParser.wrap(esbRequest, reponseList);
    }

    /**
     * Builds the grouping key later split in syncPaymentInfo.
     */
    private String fetchGroupKey(PaymentRecord.ChildTableList childTableList) {
        return childTableList.getInvoiceNo() + "-" + childTableList.getInvoiceCode();
    }

}
