/*
 * Forwards a purchase invoice received from the platform to a downstream business system over the
 * ESB. It does so only when the invoice's business tag equals the PURCHASE_TYPE name configured
 * under the BUSINESS_TAG data dictionary. doInvoke first normalises the incoming message in place
 * (sense words and remark). buildIncaMap then adds the mapped company code, stored recognition
 * images through addImage and a pack ticket count, and flattens the message into a nested map that
 * cqpEsbClient posts under a module name taken from the customer's company mapping. Because the
 * incoming PurchaserInvoiceParam is changed at each step, the order of these steps decides what
 * the payload contains. buildKindInvoiceMap separately assembles a map of bill references, taken
 * from the local invoice table or from a remote bill query.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.core.remote.domain.purchaser.InvoiceMain;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.cqp.component.CompanyMappingCache;
import com.calnelor.delivery.cloud.cqp.domain.CompanyMapping;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbClient;
import com.calnelor.delivery.cloud.cqp.esb.support.EsbRestClient;
import com.calnelor.delivery.cloud.cqp.pur.domain.CQPBillInfo;
import com.calnelor.delivery.cloud.cqp.pur.domain.CQPPurchaserInvoice;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.KingdeeInvoice;
import com.calnelor.delivery.cloud.cqp.purchaser.service.CqpUltramanService;
import com.calnelor.delivery.cloud.cqp.purchaser.service.IKingdeeInvoiceService;
import com.calnelor.delivery.cloud.cqp.utl.MyMapUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchInvoker;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceParam;
import com.calnelor.delivery.cloud.tax.pur.api.domain.PurchaserInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceAttachImages;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.IPurchaserInvoiceMainService;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Refresh-scoped, so a configuration refresh rebuilds the bean and re-reads queryImageBillUrl.
 */
@Service
@RefreshScope
public class CqpPurchaserInvoiceFeedbackServiceImpl {


    private final static Logger log = LoggerFactory.getLogger(CqpPurchaserInvoiceFeedbackServiceImpl.class);

    /**
     * Used only by buildKindInvoiceMap, for the remote bill query.
     */
    @Autowired
    private EsbRestClient esbRestClient;

    /**
     * Posts the finished payload to the module chosen in doInvoke.
     */
    @Autowired
    private CqpEsbClient cqpEsbClient;

    @Autowired
    private IKingdeeInvoiceService kingdeeInvoiceService;

    @Autowired
    private IPurchaserInvoiceMainService purchaserInvoiceMainService;

    /**
     * Supplies the pack ticket count that buildIncaMap stores in ext6.
     */
    @Autowired
    private CqpUltramanService cqpUltramanService;

    /**
     *查询单据信息接口地址
     */
    @Value("${delivery.cloud.image.queryImageBillUrl}")
    private String queryImageBillUrl;

    /**
     * The business key joins invoice number and code, e.g. invoiceNo 123 and invoiceCode 456 give
     * 123-456.
     */
    @AopOperation(businessTypeCode = "PURCHASER_INVOICEMNGT_PUSHV4",
            operateType = AopOperationEnum.OperateType.DISPATCH2,
            businessKey = "#{#p0.result.invoiceNo+'-'+#p0.result.invoiceCode}")
    @DataDispatchInvoker("purchaserInvoiceMngtPushv4")
    public ViewResult doInvoke(PurchaserInvoiceParam purchaserInvoiceParam) {
        log.info("进项发票协同下发业务系统：{}", JsonUtils.toJson(purchaserInvoiceParam));
        // The operation recorded by the aspect supplies the trace id used in the transaction id
        // below.
        BusinessOperate businessOperate = AopOperationAspect.getOp().orElse(null);
        PurchaserInvoiceReceiveMsg result = purchaserInvoiceParam.getResult();
        // Reads the display names of three BUSINESS_TAG codes. A code missing from the dictionary
        // leaves its variable empty. Only purchaseType takes part in routing, so without a
        // PURCHASE_TYPE item only an empty business tag would match.
        List<DataDict> dataDictItems = DataDictCache.getInstance().getDictItems("BUSINESS_TAG");
        String purchaseType = "";
        String expensesType = "";
        String bookkeepingType = "";
        for (DataDict item : dataDictItems) {
            if ("PURCHASE_TYPE".equals(item.getCode())) {
                purchaseType = item.getName();
            } else if ("EXPENSES_TYPE".equals(item.getCode())) {
                expensesType = item.getName();
            } else if ("BOOKKEEPING_TYPE".equals(item.getCode())) {
                bookkeepingType = item.getName();
            }
        }
        log.info("协同业务类型数据字典配置：{}，{}，{}", purchaseType, expensesType, bookkeepingType);
        // A sense word value is JSON whose detail list replaces it as text, e.g.
        // {"detail":["a","b"]} becomes [a, b].
        if (StringUtils.isNotEmpty(purchaserInvoiceParam.getResult().getSenseWord())) {
            Map senseWordMap = JsonUtils.fromJson(purchaserInvoiceParam.getResult().getSenseWord(), Map.class);
            List senseWords = (List) senseWordMap.get("detail");
            purchaserInvoiceParam.getResult().setSenseWord(senseWords.toString());
        }
        String remark = purchaserInvoiceParam.getResult().getRemark();
        // Turns both escaped line-break forms in the remark into spaces, e.g. a&lt;br/&gt;b
        // becomes a b.
        remark = StringUtils.replace(remark, "&lt;br/&gt;", " ");
        remark = StringUtils.replace(remark, "&lt;br&gt;", " ");
        purchaserInvoiceParam.getResult().setRemark(remark);
        // Transaction id for the ESB call is the invoice number, an underscore and the trace id,
        // e.g. 123_abc.
        String txId = purchaserInvoiceParam.getResult().getInvoiceNo() + "_" + businessOperate.getTraceId();
        if (purchaseType.equals(result.getBusinessTag())) {
            //采购类型的发票推送英克
            Map resultMap = buildIncaMap(purchaserInvoiceParam);
            // An unmapped customer number yields an empty system code, so the module falls back to
            // the bare incaPurchaserInvoiceReceiveMsg name.
            String incaSystemCode = CompanyMappingCache.getInstance()
                    .getByKingdeeCode(purchaserInvoiceParam.getResult().getCustomerNo())
                    .map(CompanyMapping::getIncaSystemCode).orElse("");
            String module = "incaPurchaserInvoiceReceiveMsg" + incaSystemCode;
            ViewResult<ESBResponse> viewResult = cqpEsbClient.post(module, resultMap, txId);
            log.info("进项协同下发，英克系统反馈：{}", JsonUtils.toJson(viewResult));
            // The ESB result is returned unchanged apart from a prefix on its message.
            viewResult.setMessage("[进项发票协同下发业务系统]:" + viewResult.getMessage());
            return viewResult;
        } else {
            // Any other business tag, including a null one, ends in a failed result naming the
            // tag, and no ESB call is made.
            return ViewResult.failed("[进项发票协同下发业务系统]:业务类型未匹配上不下发：" + result.getBusinessTag());
        }
    }

    /**
     * Builds a flat map of the invoice with its bill references. Matching rows in the local
     * invoice table (same invoice number and code) supply them first. The remote bill query at
     * queryImageBillUrl is asked only when no such row exists.
     */
    @NotNull
    private Map<String, String> buildKindInvoiceMap(PurchaserInvoiceParam purchaserInvoiceParam, PurchaserInvoiceReceiveMsg result) {
        CQPPurchaserInvoice purchaserInvoiceResult = new CQPPurchaserInvoice();

        //根据发票号码和发票代码查询来源发票单据
        List<KingdeeInvoice> kingdeeInvoices = kingdeeInvoiceService.list(new LambdaQueryWrapper<KingdeeInvoice>()
                .eq(KingdeeInvoice::getInvoiceNo, purchaserInvoiceParam.getResult().getInvoiceNo())
                .eq(KingdeeInvoice::getInvoiceCode, purchaserInvoiceParam.getResult().getInvoiceCode()));
        log.info("金蝶同步增值税>>>>>>>>>{}",JsonUtils.toJson(kingdeeInvoices));
        List<CQPBillInfo> billInfos = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(kingdeeInvoices)) {
            kingdeeInvoices.forEach(item -> {
                CQPBillInfo billInfo = new CQPBillInfo();
                billInfo.setBillCode(item.getBusinessNo());
                billInfo.setBillCodeSubType(item.getBillCodeSubType());
                billInfos.add(billInfo);
            });
        }else {
            //单据批量查询接口获取
            Map<String, String> body = new HashMap<>();
            //请求参数
            body.put("invoiceNo", result.getInvoiceNo());
            body.put("invoiceCode", result.getInvoiceCode());
            log.info("查询单据信息：invoiceNo={}", result.getInvoiceNo());
            // Posts invoiceNo and invoiceCode and reads a JSON array of objects carrying billCode
            // and billCodeSubType. A null or empty body leaves billInfos empty.
            ResponseEntity<List> responseEntity = esbRestClient.postForEntity(queryImageBillUrl, body, List.class);
            log.info("查询单据信息返回结果：invoiceNo={},responseEntity={},body={}", result.getInvoiceNo(), responseEntity, responseEntity.getBody());
            if (CollectionUtils.isNotEmpty(responseEntity.getBody())) {
                List<Map<String, Object>> list = responseEntity.getBody();
                list.forEach(item -> {
                    CQPBillInfo billInfo = new CQPBillInfo();
                    billInfo.setBillCode(MapUtils.getString(item, "billCode"));
                    billInfo.setBillCodeSubType(MapUtils.getString(item, "billCodeSubType"));
                    billInfos.add(billInfo);
                });
            }
        }

        // Organisation and bill list are set before the received message's properties are copied
        // in. Code 1 and the param's message are set after the copy.
        purchaserInvoiceResult.setOrgCode(purchaserInvoiceParam.getResult().getCustomerNo());
        purchaserInvoiceResult.setBillInfos(billInfos);
        BeanUtils.copy(result, purchaserInvoiceResult);
        purchaserInvoiceResult.setCode(1);
        purchaserInvoiceResult.setMessage(purchaserInvoiceParam.getMessage());
        // Serialising and re-reading the result turns the bean into a map of its JSON fields.
        String json = JsonUtils.toJson(purchaserInvoiceResult);
        Map<String, String> map = JsonUtils.fromJson(json, Map.class);
        // Makes sure authStatus, authRemark and status are present, as empty strings, whenever the
        // serialised result lacks them.
        map.putIfAbsent("authStatus", "");
        map.putIfAbsent("authRemark", "");
        map.putIfAbsent("status", "");
        return map;
    }

    /**
     * Builds the ESB payload {code, message, result}. Its result holds the invoice's own fields
     * plus details, attachImages and compliances lists, and the received message is changed along
     * the way.
     */
    private Map buildIncaMap(PurchaserInvoiceParam purchaserInvoiceParam) {
        PurchaserInvoiceReceiveMsg result = purchaserInvoiceParam.getResult();
        String customerNo = result.getCustomerNo();
        log.info("平台下发发票号码={}，customerNo={}", result.getInvoiceNo(), customerNo);
        // Replaces orgCode with the mapped company code when the customer number has a mapping;
        // otherwise the received orgCode stays.
        CompanyMappingCache.getInstance().getByKingdeeCode(customerNo)
                .map(CompanyMapping::getIncaCompanyCode).ifPresent(result::setOrgCode);
        
        // Looks up the stored invoice by number and code. Its recognition images are appended only
        // when such a row exists.
        PurchaserInvoiceMain purchaserInvoiceMain = purchaserInvoiceMainService.getOne(new LambdaQueryWrapper<PurchaserInvoiceMain>()
                .eq(InvoiceMain::getInvoiceNo, result.getInvoiceNo())
                .eq(InvoiceMain::getInvoiceCode, result.getInvoiceCode()));

        // Every existing attachment is typed 3 before the recognised invoice image (1) and
        // deduction image (2) are appended, so the appended ones keep their own types.
        if (CollectionUtils.isNotEmpty(result.getAttachImages())) {
            result.getAttachImages().forEach(item -> item.setImageType("3"));
        }
        //如果有处理页面留存的识别发票或者识别抵扣联，则添加到附件中
        if(purchaserInvoiceMain != null){
            String recogInvoiceImageId = purchaserInvoiceMain.getRecogInvoiceImageId();
            String recogDeductionImageId = purchaserInvoiceMain.getRecogDeductionImageId();
            if(StringUtils.isNotEmpty(recogInvoiceImageId)){
                addImage(purchaserInvoiceParam, purchaserInvoiceMain.getRecogInvoiceImageUrl(), recogInvoiceImageId, "1");
            }
            if(StringUtils.isNotEmpty(recogDeductionImageId)){
                addImage(purchaserInvoiceParam, purchaserInvoiceMain.getRecogDeductionImageUrl(), recogDeductionImageId, "2");
            }
        }

        // The pack ticket count for the ticket number in ext5 is written into ext6 before the
        // conversion below, so it appears in the main map. CqpUltramanServiceImpl returns 0 when
        // the lookup fails or is blank.
        String ticketCount = cqpUltramanService.findPackTicketCountByTicketNo(result.getExt5());
        result.setExt6(ticketCount);

        Map buildMap = Maps.newHashMap();
        Map<String, Object> resultMap = Maps.newHashMap();
        //主表
        HashSet<String> excludeFields = Sets.newHashSet();
        // The exclusion set is empty, so every field the converter produces is kept. The same set
        // is reused for details, attachments and compliances.
        Map<String, String> invoiceMain = MyMapUtils.toMapAndExclude(result, excludeFields);

        // Adds a fixed event type, plus copies of ext5 and ext6 under the names SeasonTicketno and
        // NumberInvoices.
        invoiceMain.put("eventType", "purchaserInvoiceMngtPushv4");
        //处理两个特殊字段
        invoiceMain.put("SeasonTicketno", result.getExt5());
        invoiceMain.put("NumberInvoices", result.getExt6());
        resultMap.putAll(invoiceMain);
        // Each child list is added only when non-empty, so an empty list leaves its key absent.
        if (CollectionUtils.isNotEmpty(result.getDetails())) {
            //发票明细
            List<Map<String, String>> detailsList = Lists.newArrayList();
            result.getDetails().forEach(item -> {
                Map<String, String> detailMap = MyMapUtils.toMapAndExclude(item, excludeFields);
                detailsList.add(detailMap);
            });

            resultMap.put("details", detailsList);
        }

        if (CollectionUtils.isNotEmpty(result.getAttachImages())) {
            //附件信息
            List<Map<String, String>> attachImagesList = Lists.newArrayList();
            result.getAttachImages().forEach(item -> {
                Map<String, String> attachImagesMap = MyMapUtils.toMapAndExclude(item, excludeFields);
                attachImagesList.add(attachImagesMap);
            });

            resultMap.put("attachImages", attachImagesList);
        }
        if (CollectionUtils.isNotEmpty(result.getCompliances())) {
            //合规数据
            List<Map<String, String>> compliancesList = Lists.newArrayList();
            result.getCompliances().forEach(item -> {
                Map<String, String> compliancesMap = MyMapUtils.toMapAndExclude(item, excludeFields);
                compliancesList.add(compliancesMap);
            });

            resultMap.put("compliances", compliancesList);
        }

        // The numeric code is sent as text, e.g. 0 becomes "0".
        buildMap.put("code", String.valueOf(purchaserInvoiceParam.getCode()));
        buildMap.put("message", purchaserInvoiceParam.getMessage());
        buildMap.put("result", resultMap);

        return buildMap;
    }


    /**
     * Appends one attachment built from a stored recognition image to the received message. The
     * list is created when it is null or empty. imageFrom and imageStatus are set to 0, and both
     * timestamps to now.
     */
    public void addImage(PurchaserInvoiceParam purchaserInvoiceParam, String imageUrl, String imageId, String imageType){
        InvoiceAttachImages invoiceAttachImages = new InvoiceAttachImages();
        invoiceAttachImages.setInvoiceId(purchaserInvoiceParam.getResult().getId());
        invoiceAttachImages.setImageFrom(0);
        invoiceAttachImages.setImageStatus(0);
        invoiceAttachImages.setCreateTime(LocalDateTime.now());
        invoiceAttachImages.setUpdateTime(LocalDateTime.now());
        invoiceAttachImages.setImageUrl(imageUrl);
        // The image id must be a decimal number; anything else makes Long.parseLong throw
        // NumberFormatException, which propagates out of buildIncaMap and doInvoke.
        invoiceAttachImages.setImageId(Long.parseLong(imageId));
        //设置图片类型
        invoiceAttachImages.setImageType(imageType);
        if(CollectionUtils.isEmpty(purchaserInvoiceParam.getResult().getAttachImages())){
            List<InvoiceAttachImages> list = Lists.newArrayList();
            list.add(invoiceAttachImages);
            purchaserInvoiceParam.getResult().setAttachImages(list);
        }else{
            purchaserInvoiceParam.getResult().getAttachImages().add(invoiceAttachImages);
        }
    }
}
