/*
 * Turns a stored reimbursement bill into one nested request map and posts it to an ESB module
 * through the ESB client. For each batch of a bill it loads invoice mains, invoice details, sale
 * lists, ticket attachments and image addresses. It then flattens the bill into a map and puts an
 * invoices list inside it. Each invoice main carries its own details and the other bills that
 * share its invoice code and number. Sale-list and ticket-attachment rows follow, deduplicated by
 * imageId. Subclasses supply the logger through the constructor and call sendBill2Esb with the
 * module name; the services it reads are injected fields.
 */
package com.calnelor.delivery.cloud.cqp.imaging.support;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.cqp.esb.domain.ESBResponse;
import com.calnelor.delivery.cloud.cqp.esb.support.CqpEsbClient;
import com.calnelor.delivery.cloud.cqp.utl.MyMapUtils;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillImageUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceDetails;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInvoiceMain;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillItem;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillSaleList;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillTicketAttach;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillImageUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInfoService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceDetailsService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillInvoiceMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillSaleListService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IBillTicketAttachService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractEsbBillDispatcher {

    /**
     * Set once by the subclass constructor, so the debug lines carry the subclass's logger name.
     */
    private Logger log;

    @Autowired
    protected CqpEsbClient cqpEsbClient;

    @Autowired
    protected IBillInfoService iBillInfoService;

    @Autowired
    protected IBillInvoiceDetailsService iBillInvoiceDetailsService;

    @Autowired
    protected IBillInvoiceMainService iBillInvoiceMainService;

    @Autowired
    protected IBillSaleListService iBillSaleListService;

    @Autowired
    protected IBillTicketAttachService iBillTicketAttachService;

    @Autowired
    protected IBillImageUrlService iBillImageUrlService;

    protected AbstractEsbBillDispatcher(Logger log) {
        this.log = log;
    }

    /**
     * Builds the request body, posts it to the given module and returns the client's ViewResult as
     * is; with debug logging on, the bill, the request and the response are each written as JSON.
     */
    public GlobalResult sendBill2Esb(BillInfo billInfo, String module){
        String billCode = billInfo.getBillCode();
        if(log.isDebugEnabled())
            log.debug("===> build esb bill starting [{}]{}: {}", module, billCode, JsonUtils.toJson(billInfo));

        Map<String, Object> billMainMap = buildRequestBody(billInfo);

        if(log.isDebugEnabled())
            log.debug("===> build esb bill request [{}]{}: {} ", module, billCode, JsonUtils.toJson(billMainMap));

        ViewResult<ESBResponse> esbResponse = cqpEsbClient.post(module, billMainMap);

        if(log.isDebugEnabled())
            log.debug("===> build esb bill finished [{}]{}: {} ", module, billCode, JsonUtils.toJson(esbResponse));

        return esbResponse;
    }

    protected Map<String, Object> buildRequestBody(BillInfo billInfo){
        BillPage billPage = new BillPage();
        billPage.setBillCode(billInfo.getBillCode());
        // Child rows are selected by bill id plus batch number, so only this batch's rows are
        // sent.
        billPage.setBillId(billInfo.getId());
        billPage.setBatchNo(billInfo.getBatchNo());
        List<BillInvoiceMain> billInvoiceMains = iBillInvoiceMainService.findByBillPage(billPage);
        List<BillInvoiceDetails> billInvoiceDetails = iBillInvoiceDetailsService.findByBillPage(billPage);
        List<BillSaleList> billSaleLists = iBillSaleListService.findByBillPage(billPage);
        List<BillTicketAttach> billTicketAttaches = iBillTicketAttachService.findByBillPage(billPage);
        List<BillImageUrl> billImageUrls = iBillImageUrlService.findByBillPage(billPage);
        // When two rows share an imageId the first non-null imageUrl is kept; a null imageUrl is
        // stored as null.
        Map<Long, String> billImgUrlMaps = new HashMap<>();
        billImageUrls.forEach(rec -> billImgUrlMaps.putIfAbsent(rec.getImageId(), rec.getImageUrl()));
        //构建 map 时的排除属性
        HashSet<String> billExcludes = Sets.newHashSet("id", "updateDate", "createDate", "batchNo", "imagePush", "tenantId");
        // The converted map is copied into a new HashMap so that imageUrl and invoices can be
        // added to it.
        Map<String, Object> billMainMap = new HashMap<>(MyMapUtils.toMapAndExclude(billInfo, billExcludes));
        // A bill whose imageId has no entry, or whose entry holds a null address, gets an empty
        // string instead of null.
        billMainMap.put("imageUrl", MapUtils.getString(billImgUrlMaps, billInfo.getImageId(), ""));
        List<Object> invoices = Lists.newArrayList();

        //关联单号查询缓存
        Map<String, List<Map<String, String>>> billInvoiceMapCache = Maps.newHashMap();
        //构建 map 时的排除属性
        HashSet<String> itemExcludes = Sets.newHashSet("id", "batchNo", "createTime", "pageNo", "billId", "orderNum", "id");
        //关联单号的包含属性
        HashSet<String> billIncludes = Sets.newHashSet("billCode", "billCodeType", "billCodeSubType");

        for(BillInvoiceMain billInvoiceMain : billInvoiceMains){
            Long billInvoiceId = billInvoiceMain.getId();
            // Each invoice main gets its own imageUrl from the same address map as the bill.
            Map<String, Object> billInvoiceMainMap = wrapImageUrl(billImgUrlMaps, billInvoiceMain, billExcludes);

            final String key = String.format("%s_%s", billInvoiceMain.getInvoiceCode(), billInvoiceMain.getInvoiceNo());
            List<Map<String, String>> billBillSets = billInvoiceMapCache.computeIfAbsent(key, k ->
                    iBillInfoService.findByInvoiceCodeAndInvoiceNo(billInvoiceMain).stream()
                        .map((bill) -> MyMapUtils.toMapAndInclude(bill, billIncludes))
                        .collect(Collectors.toList())
            );
            billInvoiceMainMap.put("relayBillCode", billBillSets);
            // Details are matched to this invoice main by its id, so every main scans the whole
            // details list of the batch.
            billInvoiceMainMap.put("invoiceDetails", billInvoiceDetails.stream()
                    .filter( rec -> billInvoiceId.equals(rec.getBillInvoiceId()) ).collect(Collectors.toList()));
            invoices.add(billInvoiceMainMap);
        }
        //去重
        billSaleLists.stream()
                .collect(Collectors.collectingAndThen(Collectors.toCollection(() ->
                        new TreeSet<>(Comparator.comparing(BillItem::getImageId))), ArrayList::new))
                .stream().map(rec -> wrapImageUrl(billImgUrlMaps, rec, itemExcludes)).forEach(invoices::add);
        //去重
        billTicketAttaches.stream()
                .collect(Collectors.collectingAndThen(Collectors.toCollection(() ->
                        new TreeSet<>(Comparator.comparing(BillItem::getImageId))), ArrayList::new))
                .stream().map(rec -> wrapImageUrl(billImgUrlMaps, rec, itemExcludes)).forEach(invoices::add);
        // The list holds invoice mains first, then sale-list rows, then ticket-attachment rows.
        billMainMap.put("invoices", invoices);
        return billMainMap;
    }

    /**
     * 转为 map 并附加影像地址
     */
    protected Map<String, Object> wrapImageUrl(final Map<Long, String> billImgUrlMaps,
                                               BillItem billInvoice,
                                               HashSet<String> excludes){
        // The fresh HashMap lets the imageUrl put below replace any imageUrl value taken from the
        // bean, with an empty string when no address is found.
        Map<String, Object> results = new HashMap<>(MyMapUtils.toMapAndExclude(billInvoice, excludes));
        results.put("imageUrl", MapUtils.getString(billImgUrlMaps, billInvoice.getImageId(), ""));
        return results;
    }
}
