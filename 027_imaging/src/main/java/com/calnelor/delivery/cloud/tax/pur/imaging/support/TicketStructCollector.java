/*
 * Assembles the structured data message for one bill. It loads the bill's main record, maps the
 * bill's image URLs by image id, and binds those URLs into the bill map and into each invoice's
 * main map. Invoice entries come from every registered ISvcTicketQuerier for the same bill code,
 * are converted to domain maps, and are then sorted by this class's own comparator. The URL map is
 * built once per call and shared by the bill and all its invoices, and nothing is kept between
 * calls.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import cn.hutool.core.map.MapUtil;

import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillMainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingBillDataMsg;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketBillMainService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUrlService;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述：结构化数据处理
 **/
@Component
public class TicketStructCollector implements Comparator<ImagingBillDataMsg.InvoiceInfo> {

    private static final Logger log = LoggerFactory.getLogger(TicketStructCollector.class);

    @Autowired
    private ISvcTicketUrlService iSvcTicketUrlService;

    /**
     * Every querier bean is injected and their invoices are concatenated. Sorting an ordered
     * stream is stable, so invoices that tie on page and order number keep the querier order.
     */
    @Autowired
    private List<ISvcTicketQuerier> iSvcTicketQuerierList;

    @Autowired
    private ISvcTicketBillMainService iSvcTicketBillMainService;


    /**
     * Returns empty when no bill main record exists for the code, and otherwise returns the built
     * message.
     */
    public Optional<ImagingBillDataMsg> buildAndWrap(String billCode) {
        return iSvcTicketBillMainService.findByBillCode(
                billCode)
                .map(
                        this::buildAndWrap);
    }

    private ImagingBillDataMsg buildAndWrap(TicketBillMainEntity billMain) {
        String billCode = billMain.getBillCode();
        ImagingBillDataMsg billDataMsg = new ImagingBillDataMsg();
        Collection<ImagingUrl> imagingUrls = iSvcTicketUrlService.getByBillCode(
                billCode);
        // If two URLs share an image id, Collectors.toMap throws IllegalStateException, which
        // fails the whole build.
        Map<Long, ImagingUrl> imagingUrlDumpMap = imagingUrls.stream()
                .collect(
                        Collectors.toMap(
                                ImagingUrl::getImageId,
                                entry -> entry));
        log.trace(
                "bill data msg url mappings -> [{}]{}",
                billCode,
                imagingUrlDumpMap);
        EntityDomainExtra entityDomainExtra = new EntityDomainExtra(
                billMain);
        Map<String, Object> billMainBean = entityDomainExtra.toDomainMap();
        billDataMsg.setBillInfo(
                iSvcTicketUrlService.bindUrl(
                        imagingUrlDumpMap,
                        billMainBean));
        List<ImagingBillDataMsg.InvoiceInfo> invoiceInfos = iSvcTicketQuerierList.stream()
                .map(
                        q -> q.loadByBillCode(
                                billCode))
                .flatMap(
                        Collection::stream)
                .peek(
                        invoiceInfo -> buildAndExtend(
                                imagingUrlDumpMap,
                                invoiceInfo))
                .sorted(
                        this)
                .collect(
                        Collectors.toList());
        billDataMsg.setInvoiceInfo(
                invoiceInfos);
        return billDataMsg;
    }

    /**
     * Replaces the invoice's main map with a domain map bound to the image URLs. Each detail row
     * is converted to a domain map without URL binding, and a null detail list is left null.
     */
    protected void buildAndExtend(Map<Long, ImagingUrl> imagingUrlDumpMap,
                                  ImagingBillDataMsg.InvoiceInfo invoiceInfo) {
        EntityDomainExtra invoiceMainExtra = new EntityDomainExtra(
                invoiceInfo.getInvoiceMain());
        Map<String, Object> domainMap = invoiceMainExtra.toDomainMap();
        invoiceInfo.setInvoiceMain(
                iSvcTicketUrlService.bindUrl(
                        imagingUrlDumpMap,
                        domainMap));
        List<Map<String, Object>> invoiceDetails = invoiceInfo.getInvoiceDetail();
        if (invoiceDetails != null) {
            invoiceDetails = invoiceDetails.stream()
                    .map(
                            d -> new EntityDomainExtra<>(
                                    d).toDomainMap())
                    .collect(
                            Collectors.toList());
            invoiceInfo.setInvoiceDetail(
                    invoiceDetails);
        }
    }

    /**
     * Orders by pageNo, then by orderNum, each read from the invoice main map with a missing key
     * counting as 0. For example, page 2 against page 1 puts the page-1 invoice first whatever the
     * order numbers are, while two invoices on page 1 with orderNum 3 and 1 put the one with
     * orderNum 1 first.
     */
    @Override
    public int compare(ImagingBillDataMsg.InvoiceInfo o1,
                       ImagingBillDataMsg.InvoiceInfo o2) {
        Map<String, Object> o1InvoiceMain = o1.getInvoiceMain();
        Map<String, Object> o2InvoiceMain = o2.getInvoiceMain();
        Integer o1PageNo = MapUtil.getInt(
                o1InvoiceMain,
                "pageNo",
                0);
        Integer o2PageNo = MapUtil.getInt(
                o2InvoiceMain,
                "pageNo",
                0);
        Integer o1OrderNum = MapUtil.getInt(
                o1InvoiceMain,
                "orderNum",
                0);
        Integer o2OrderNum = MapUtil.getInt(
                o2InvoiceMain,
                "orderNum",
                0);
        int compare = o1PageNo.compareTo(
                o2PageNo);
        return compare == 0 ?
                o1OrderNum.compareTo(
                        o2OrderNum) :
                compare;
    }

}
