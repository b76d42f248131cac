/*
 * Receives seller-invoice result messages for "invoice_notify_eventv4" and saves them in one
 * transaction. A message can arrive either as a raw sealed message or as an already-wrapped one,
 * and both entry points hand it to the shared handler. The handler upserts the invoice header by
 * invoice number and code, derives its status and red-flush/abandon process fields, and replaces
 * its detail lines and invoice-to-sales-bill relations. It then marks the sales bill as invoiced
 * and dispatches the saved invoice with its details. Any exception is logged and rethrown so the
 * whole transaction rolls back.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calnelor.core.common.constan.InvoiceStatusEnum;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.core.common.utils.DBMarkerUtils;
import com.calnelor.core.remote.domain.sellerInvoice.InvoiceRelation;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceAbandonProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.domain.SalesBillMainExtMsg;
import com.calnelor.delivery.cloud.tax.sale.domain.SellerInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.sale.domain.param.SellerInvoiceMainMsg;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceRelation;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISellerSalesBillMainService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceFeedbackService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceMainService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceRelationService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@SealedRecMessage(value = "invoice_notify_eventv4")
public class SellerInvoiceFeedbackServiceImpl implements SellerInvoiceFeedbackService, SealedRecMessageHandler<SellerInvoiceReceiveMsg> {
    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceFeedbackServiceImpl.class);

    @Autowired
    private IDataDispatchService iDataDispatchService;
    @Autowired
    private SellerInvoiceMainService sellerInvoiceMainService;
    @Autowired
    private SellerInvoiceDetailService sellerInvoiceDetailService;
    @Autowired
    private SellerInvoiceRelationService sellerInvoiceRelationService;
    @Autowired
    private ISellerSalesBillMainService sellerSalesBillMainService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public GlobalResult handleSellerInvoice(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        return handleReceiveMsg(JanusCoreReceiveMsg.of(sealedRecMessage, SellerInvoiceReceiveMsg.class));
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<SellerInvoiceReceiveMsg> janusCoreReceiveMsg){
        return handleReceiveMsg(janusCoreReceiveMsg);
    }

    /**
     * Returns a validation or failure result for rejected payloads, and null after a successful
     * save. salesbillNo is declared outside the try so the catch block can log it once it is
     * known.
     */
    private GlobalResult handleReceiveMsg(JanusCoreReceiveMsg<SellerInvoiceReceiveMsg> janusCoreReceiveMsg){
        String salesbillNo = null;
        try{
            SellerInvoiceReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
            SellerInvoiceMainMsg sellerInvoiceMainMsg = payloadObj.getInvoiceMain();

            // A missing header ends processing before anything is written.
            if(sellerInvoiceMainMsg == null){
                log.warn("销项发票回写数据解析失败");
                return ViewResult.validateFailed("销项发票回写数据解析失败");
            }
            // Assumes the sales-bill list has at least one entry. The first entry's number is
            // stamped on the header and on each detail, and it is also the key for the sales-bill
            // status update below.
            salesbillNo = ((SalesBillMainExtMsg) payloadObj.getSalesBills().get(0)).getSalesBillMain().getSalesbillNo();
            // Number and code together are the lookup key for the upsert below, so both must be
            // non-blank.
            if(StringUtils.isBlank(sellerInvoiceMainMsg.getInvoiceNo()) || StringUtils.isBlank(sellerInvoiceMainMsg.getInvoiceCode())){
                log.warn("receive invoice data , but sellerInvoiceMain empty or conversion failed");
                return ViewResult.failed("receive invoice data , but sellerInvoiceMain empty or conversion failed");
            }
            String ofdPath = sellerInvoiceMainMsg.getOfdPath();
            // The copied id is cleared so that an id carried in the message never decides which
            // row saveOrUpdate writes; only the lookup by number and code sets it.
            SellerInvoiceMain sellerInvoiceMain = (SellerInvoiceMain)BeanUtils.copy(sellerInvoiceMainMsg, SellerInvoiceMain.class);
            sellerInvoiceMain.setId(null);
            // When an OFD path is present, it replaces whatever PDF path was copied from the
            // message.
            if(com.calnelor.delivery.cloud.common.util.StringUtils.isNotBlank(ofdPath)){
                sellerInvoiceMain.setPdfPath(ofdPath);
            }
            sellerInvoiceMain.setId(null);
            // This probe carries only number and code. The same variable then holds the lookup
            // result, which is null when no row matches.
            SellerInvoiceMain _sellerInvoiceMain = new SellerInvoiceMain();
            _sellerInvoiceMain.setInvoiceNo(sellerInvoiceMain.getInvoiceNo());
            _sellerInvoiceMain.setInvoiceCode(sellerInvoiceMain.getInvoiceCode());
            _sellerInvoiceMain = sellerInvoiceMainService.findByInvoiceNoAndCode(_sellerInvoiceMain);
            // An existing row with a positive id gives its id to the new header, so saveOrUpdate
            // updates that row instead of inserting a new one.
            if(_sellerInvoiceMain != null && _sellerInvoiceMain.getId() != null && _sellerInvoiceMain.getId()>0){
                sellerInvoiceMain.setId(_sellerInvoiceMain.getId());
            }

            sellerInvoiceMain.setSalesbillNo(salesbillNo);

            // This must run before the save because it rewrites the status and process fields. For
            // red flag "5" it also updates the original blue invoice.
            handleInvoiceStatus(sellerInvoiceMain);

            //保存，如果有则更新，没有则新增
            if(_sellerInvoiceMain == null){
                // Only new rows get a creation date; a matched row gets an update date instead.
                sellerInvoiceMain.setCreateDate(new Date());
            }else {
                sellerInvoiceMain.setUpdateDate(new Date());
            }

            // After this call the header has an id, either reused or generated on insert. The
            // detail and relation rows below take that id as their invoice_id.
            sellerInvoiceMainService.saveOrUpdate(sellerInvoiceMain);

            List<SellerInvoiceRelation> relationList = payloadObj.getRelationList();
            // Relations are grouped by pre-invoice item id so each detail line can collect the
            // relations that share its item id.
            Map<Long, List<SellerInvoiceRelation>> preRelationListMap = relationList.stream().collect(Collectors.groupingBy(InvoiceRelation::getPreInvoiceItemId));
            relationList.forEach(item -> item.setInvoiceId(sellerInvoiceMain.getId()));
            List<SellerInvoiceDetails> invoiceDetailList = payloadObj.getInvoiceDetails();
            // Each detail's sales-bill number is first set to the header's number, then
            // overwritten by the joined value taken from its relations.
            for (SellerInvoiceDetails sellerInvoiceDetail:invoiceDetailList) {
                sellerInvoiceDetail.setSalesbillNo(salesbillNo);
                sellerInvoiceDetail.setInvoiceId(sellerInvoiceMain.getId());
                sellerInvoiceDetail.setCreateDate(new Date());
                // Joins the distinct non-blank values from the detail's relations with "##". For
                // example, relations with "A", "A" and "B" give "A##B". Both joined strings are
                // cut to their first 40 characters.
                String _salesbillNo = preRelationListMap.get(sellerInvoiceDetail.getPreInvoiceItemId()).stream()
                        .filter(item -> StringUtils.isNotBlank(item.getSalesbillNo()))
                        .map(InvoiceRelation::getSalesbillNo).distinct().collect(Collectors.joining("##"));
                String _salesbillItemNo = preRelationListMap.get(sellerInvoiceDetail.getPreInvoiceItemId()).stream()
                        .filter(item -> StringUtils.isNotBlank(item.getSalesbillItemNo()))
                        .map(InvoiceRelation::getSalesbillItemNo).distinct().collect(Collectors.joining("##"));
                sellerInvoiceDetail.setSalesbillItemNo(StringUtils.substring(_salesbillItemNo,0,40));
                sellerInvoiceDetail.setSalesbillNo(StringUtils.substring(_salesbillNo,0,40));
            }

            // With no detail lines, the header save above is marked rollback-only so nothing
            // persists, and a validation failure is returned.
            if(invoiceDetailList.isEmpty()){
                log.info("receive sellerInvoicePush but sellerInvoiceDetail is empty . ");
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return ViewResult.validateFailed("receive sellerInvoicePush but sellerInvoiceDetail is empty . ");
            }

            //删除明细重新保存
            QueryWrapper detatilQuery = (QueryWrapper) new QueryWrapper().eq("invoice_id", sellerInvoiceMain.getId());
            // Details are replaced wholesale: every row with this invoice_id is removed before the
            // batch insert, so a resent message leaves only its own lines. The batch size equals
            // the list size, so the insert runs as one batch.
            sellerInvoiceDetailService.remove(detatilQuery);
            sellerInvoiceDetailService.saveBatch(invoiceDetailList, invoiceDetailList.size());

            //删除发票与销售单关系表重新保存
            QueryWrapper relationDetatilQuery = (QueryWrapper) new QueryWrapper().eq("invoice_id", sellerInvoiceMain.getId());
            // Relations are replaced the same way, keyed by the header id that was set on each
            // relation above.
            sellerInvoiceRelationService.remove(relationDetatilQuery);
            sellerInvoiceRelationService.saveBatch(relationList, relationList.size());

            //更新销售单开票结果
            SellerSalesBillMain sellerSalesBillMain = new SellerSalesBillMain();
            // Only the sales bill number and the three processing fields are set on this update
            // object.
            sellerSalesBillMain.setSalesbillNo(sellerInvoiceMain.getSalesbillNo());
            sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_2.getCode());
            sellerSalesBillMain.setProcessResult("已开票");
            sellerSalesBillMain.setProcessRemark("已开票");

            sellerSalesBillMainService.updateSalesBillResult(sellerSalesBillMain);

            // The details are attached so that both the log entry and the dispatched payload
            // include them.
            sellerInvoiceMain.setSellerInvoiceDetailList(invoiceDetailList);
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票回写数据保存成功，content={}", JsonUtils.toJson(sellerInvoiceMain));
            // The dispatch key is "<invoiceNo>_<invoiceCode>"; for example, number 123 and code
            // 456 give "123_456". bPush in the main service uses the same topic and key format.
            iDataDispatchService.doDispatch("invoice_notify_eventv4", String.format("%s_%s", sellerInvoiceMain.getInvoiceNo(), sellerInvoiceMain.getInvoiceCode()), sellerInvoiceMain);

        }catch(Exception e){
            // salesbillNo is null here if the failure happened before it was read. The exception
            // is rethrown so the transactional callers roll back.
            log.error("[fail]invoice_notify_eventv4->salesbillNo[{}]", salesbillNo, e);
            log.info(DBMarkerUtils.DBM_INVOICE_WB, "===> 发票回写数据保存失败，原因：{}，\t\n内容：{}", JsonUtils.toJson(e), JsonUtils.toJson(janusCoreReceiveMsg));
            throw e;
        }
        return null;
    }


    /**
     * Sets defaults first: status invoiced, and red-flush and abandon process statuses at their
     * first codes. It then overrides them in this order: incoming status 0, then red flag "5",
     * then "3", then "4", then flag "0" with color "2". Any other combination keeps the invoiced
     * defaults.
     */
    public SellerInvoiceMain handleInvoiceStatus(SellerInvoiceMain sellerInvoiceMain){
        // The incoming status is captured before the defaults below overwrite it.
        Integer status = sellerInvoiceMain.getStatus();

        sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_INVOICED.getCode());
        sellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_1.getCode());
        sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_1.getCode());

        // 红字标识：3红冲 4部分红冲 5红票
        String redFlag = sellerInvoiceMain.getRedFlag();
        String invoiceColor = sellerInvoiceMain.getInvoiceColor();
        // 如果当前发票已经作废,那么跳过处理
        if (0 == status) {
            //处理作废成功
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_OBSOLETE.getCode());
            // The abandon case returns before any red flag is looked at, so it takes precedence
            // over them.
            sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4.getCode());
            sellerInvoiceMain.setInvalidProcessRemark("作废成功.");
            return sellerInvoiceMain;
        }
        if("5".equals(redFlag)){
            //blueSellerInvoiceMain 为原始蓝字发票
            SellerInvoiceMain blueSellerInvoiceMain = new SellerInvoiceMain();
            // The original invoice is found by the origin number and code of the incoming one.
            // Every row matching both is updated to red-flushed, with a red-flush-succeeded
            // process status and remark.
            blueSellerInvoiceMain.setInvoiceNo(sellerInvoiceMain.getOriginInvoiceNo());
            blueSellerInvoiceMain.setInvoiceCode(sellerInvoiceMain.getOriginInvoiceCode());
            blueSellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
            blueSellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_4.getCode());
            blueSellerInvoiceMain.setRedProcessRemark("红冲成功.");
            sellerInvoiceMainService.updateByInvoiceNoAndCode(blueSellerInvoiceMain);

            // The incoming invoice itself becomes red. Its abandon and red-flush process fields
            // keep the defaults set above.
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_RED.getCode());
            return sellerInvoiceMain;
        }

        if("3".equals(redFlag)){
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
            return sellerInvoiceMain;
        }

        if("4".equals(redFlag)){
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_PART_REDRUSH.getCode());
            return sellerInvoiceMain;
        }

        // Flag "0" needs color "2" as well. Flag "0" with any other color keeps the invoiced
        // default.
        if("0".equals(redFlag) && "2".equals(invoiceColor)){
            //红票
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_RED.getCode());
            return sellerInvoiceMain;
        }


        return sellerInvoiceMain;
    }

}
