/*
 * Consumes invoice-issued notifications delivered on the invoice_notify_eventv4 channel and writes
 * them into the seller invoice tables inside one transaction. process validates the payload,
 * upserts the invoice header keyed by code and number, and derives its status through
 * handleInvoiceStatus. It then replaces the invoice's detail lines and sales-bill relations with
 * the pushed ones, marks the linked sales bill as invoiced and hands the saved header to the
 * retryable dispatcher. The header save must come first, because its id is stamped onto every
 * detail and relation row.
 */
package com.calnelor.delivery.cloud.tax.sale.invoice.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.calnelor.core.common.constan.InvoiceStatusEnum;
import com.calnelor.core.common.constan.SalesbillHandleEnum;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.retryable.IRetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceDetailsEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceMainEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerInvoiceRelationEntity;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceDetailsService;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceMainService;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerInvoiceRelationService;
import com.calnelor.delivery.cloud.tax.api.janus.JanusCoreReceiveMsg;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessage;
import com.calnelor.delivery.cloud.tax.api.janus.SealedRecMessageHandler;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceAbandonProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.constan.InvoiceRedFlushProcessStatusEnum;
import com.calnelor.delivery.cloud.tax.sale.common.domain.SalesBillMainExtMsg;
import com.calnelor.delivery.cloud.tax.sale.common.domain.SellerInvoiceMainMsg;
import com.calnelor.delivery.cloud.tax.sale.common.domain.SellerInvoiceReceiveMsg;
import com.calnelor.delivery.cloud.tax.sale.invoice.service.ISellerInvoiceFeedbackService;
import com.calnelor.delivery.cloud.tax.sale.invoice.service.ISellerInvoiceManageService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillManageService;

import java.io.Serializable;
import java.time.LocalDateTime;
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

/**
 * 发票回写处理
 *
 */
@Service
@SealedRecMessage(value = "invoice_notify_eventv4")
public class SellerInvoiceFeedbackServiceImpl implements ISellerInvoiceFeedbackService, SealedRecMessageHandler<SellerInvoiceReceiveMsg> {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceFeedbackServiceImpl.class);

    @Autowired
    private IRetryableDispatcher iRetryableDispatcher;

    @Autowired
    private ISellerInvoiceManageService iSellerInvoiceManageService;

    @Autowired
    private ISalesBillManageService iSalesBillManageService;

    @Autowired
    private ISellerInvoiceMainService iSellerInvoiceMainService;

    @Autowired
    private ISellerInvoiceDetailsService iSellerInvoiceDetailsService;

    @Autowired
    private ISellerInvoiceRelationService iSellerInvoiceRelationService;

    /**
     * Any exception rolls back the header, detail, relation and sales-bill writes together. The
     * AopOp keys are built by SpEL from the payload: the business key is code_number and the
     * keyword is the first sales bill's number, with ?. tolerating a missing header.
     */
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "INVOICE_NOTIFY_EVENTV4",
            businessKey = "#{#p0.payload.invoiceMain?.invoiceCode+'_'+#p0.payload.invoiceMain?.invoiceNo}",
            keyword = "#{#p0.payload.salesBills?.get(0).salesBillMain?.salesbillNo}",
            operateType = AopOpOperateType.DISPATCH)
    @Override
    public AjaxResult process(JanusCoreReceiveMsg<SellerInvoiceReceiveMsg>  janusCoreReceiveMsg) {

        SellerInvoiceReceiveMsg payloadObj = janusCoreReceiveMsg.getPayload();
        final SellerInvoiceMainMsg sellerInvoiceMainMsg = payloadObj.getInvoiceMain();

        // A missing header is rejected before any write, so nothing needs rolling back.
        if (null == sellerInvoiceMainMsg) {
            return ViewResult.validateFailed("销项发票回写数据解析失败");
        }
        String ofdPath = sellerInvoiceMainMsg.getOfdPath();
        String invoiceNo = sellerInvoiceMainMsg.getInvoiceNo();
        String invoiceCode = sellerInvoiceMainMsg.getInvoiceCode();
        // Requires at least one sales bill with a main record. Only the first one's number is
        // stored on the header and used for the sales-bill update below.
        String salesbillNo = payloadObj.getSalesBills().get(0).getSalesBillMain().getSalesbillNo();



        // 解析失败返回错误
        if (StringUtils.isBlank(invoiceNo) || StringUtils.isBlank(invoiceCode)) {
            log.warn("receive invoice data , but sellerInvoiceMain empty or conversion failed");
            return ViewResult.failed("receive invoice data , but sellerInvoiceMain empty or conversion failed");
        }

        //回写数据入库
        SellerInvoiceMainEntity sellerInvoiceMain = new SellerInvoiceMainEntity();
        // Copies matching properties from the message onto the entity, including any id the
        // message carries, which is why the id is reset below.
        BeanUtils.copyObject(sellerInvoiceMainMsg, sellerInvoiceMain);
        // id 置空，已存在时再取已有记录的id
        sellerInvoiceMain.setId(null);

        // An OFD path, when present, is stored as pdfPath and replaces whatever value the copy put
        // there.
        if (com.calnelor.delivery.cloud.common.util.StringUtils.isNotBlank(ofdPath) ) {
            sellerInvoiceMain.setPdfPath(ofdPath);
        }
        //若为重推更新
        iSellerInvoiceManageService.findByInvoiceNoAndCode(invoiceCode,invoiceNo).ifPresentOrElse(sim -> {
                    sellerInvoiceMain.setId(sim.getId());
                    sellerInvoiceMain.setUpdateDate(LocalDateTime.now());
                }, () -> sellerInvoiceMain.setCreateDate(LocalDateTime.now()));
        sellerInvoiceMain.setSalesbillNo(salesbillNo);
        // Status fields are derived before the save so the stored row carries them; for a red
        // invoice this step also updates the original blue invoice.
        handleInvoiceStatus(sellerInvoiceMain);
        // The header id is read for the child rows right after this save, so a fresh insert must
        // leave the id on the entity.
        iSellerInvoiceMainService.saveOrUpdate(sellerInvoiceMain);

        List<SellerInvoiceRelationEntity> relationList = payloadObj.getRelationList();

        // Groups relations by preInvoiceItemId so each detail can find its own relations.
        // groupingBy throws on a null key, so every relation needs that id. Example: A(item 1),
        // B(item 1) and C(item 2) give {1:[A,B], 2:[C]}.
        Map<String, List<SellerInvoiceRelationEntity>> preRelationListMap =
                relationList.stream().collect(Collectors.groupingBy(SellerInvoiceRelationEntity::getPreInvoiceItemId));

        //关联关系绑定发票id

        relationList.forEach(item->{
            // Mutates the payload objects, so the same list is later saved with the invoice id
            // filled in.
            item.setInvoiceId(sellerInvoiceMain.getId());
        });

        //保存明细
        List<SellerInvoiceDetailsEntity> invoiceDetailList = payloadObj.getInvoiceDetails();

        for (SellerInvoiceDetailsEntity sellerInvoiceDetail : invoiceDetailList) {
            sellerInvoiceDetail.setSalesbillNo(salesbillNo);
            sellerInvoiceDetail.setInvoiceId(sellerInvoiceMain.getId());
            sellerInvoiceDetail.setCreateDate(LocalDateTime.now());
            // Every detail's preInvoiceItemId must appear among the relations, or get returns null
            // and this line throws. Non-blank sales bill numbers are de-duplicated and joined with
            // ##; for example, SB1, SB1 and SB2 give SB1##SB2.
            String _salesbillNo = preRelationListMap.get(sellerInvoiceDetail.getPreInvoiceItemId()).stream().filter(item -> StringUtils.isNotBlank(item.getSalesbillNo())).map(SellerInvoiceRelationEntity::getSalesbillNo).distinct().collect(Collectors.joining("##"));
            String _salesbillItemNo = preRelationListMap.get(sellerInvoiceDetail.getPreInvoiceItemId()).stream().filter(item -> StringUtils.isNotBlank(item.getSalesbillItemNo())).map(SellerInvoiceRelationEntity::getSalesbillItemNo).distinct().collect(Collectors.joining("##"));
            // Both joined values are cut to their first 40 characters, so a long join loses its
            // tail.
            sellerInvoiceDetail.setSalesbillItemNo(StringUtils.substring(_salesbillItemNo, 0, 40));
            sellerInvoiceDetail.setSalesbillNo(StringUtils.substring(_salesbillNo, 0, 40));
        }

        // This check runs after the header save, so the rollback-only flag is what undoes that
        // save when process returns; the caller gets a validation failure.
        if(invoiceDetailList.isEmpty()) {
            log.info("receive sellerInvoicePush but sellerInvoiceDetail is empty . ");
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ViewResult.validateFailed("receive sellerInvoicePush but sellerInvoiceDetail is empty . ");
        }
        //先删除已存在明细
        LambdaQueryWrapper<SellerInvoiceDetailsEntity> detatilQuery = new LambdaQueryWrapper<SellerInvoiceDetailsEntity>()
                .eq(SellerInvoiceDetailsEntity::getInvoiceId, sellerInvoiceMain.getId());
        // Delete-then-insert replaces the lines from any earlier push for this invoice id instead
        // of adding duplicates. The batch size equals the list size, so all rows go in one batch.
        iSellerInvoiceDetailsService.remove(detatilQuery);
        iSellerInvoiceDetailsService.saveBatch(invoiceDetailList,invoiceDetailList.size());

        //先删除销票关系
        LambdaQueryWrapper<SellerInvoiceRelationEntity> relationDetatilQuery = new LambdaQueryWrapper<SellerInvoiceRelationEntity>()
                .eq(SellerInvoiceRelationEntity::getInvoiceId, sellerInvoiceMain.getId());
        // Relations are replaced by the same delete-then-insert, keyed on the invoice id bound
        // above.
        iSellerInvoiceRelationService.remove(relationDetatilQuery);
        iSellerInvoiceRelationService.saveBatch(relationList,relationList.size());


        //更新销项单据状态
        SellerSalesBillMainEntity sellerSalesBillMain = new SellerSalesBillMainEntity();
        sellerSalesBillMain.setSalesbillNo(sellerInvoiceMain.getSalesbillNo());
        // Marks the sales bill as handled, with status HANDLE_2 and result text 已开票 (invoiced).
        sellerSalesBillMain.setProcessStatus(SalesbillHandleEnum.HANDLE_2.getCode());
        sellerSalesBillMain.setProcessResult("已开票");
        sellerSalesBillMain.setProcessRemark("已开票");
        iSalesBillManageService.updateSalesBillResult(sellerSalesBillMain);
        if (log.isDebugEnabled()){
            log.debug("===> 发票回写数据保存成功，content={}", JsonUtils.toJson(sellerInvoiceMain));
        }
        //重试分发
        iRetryableDispatcher.doDispatch("invoice_notify_eventv4", String.format("%s_%s", invoiceNo, invoiceCode), sellerInvoiceMain);
        return ViewResult.success("发票回写数据成功");
    }

    /**
     * 处理销项状态
     * @param sellerInvoiceMain
     */
    protected void handleInvoiceStatus(final SellerInvoiceMainEntity sellerInvoiceMain){
        // The pushed status is read before it is overwritten. It must not be null, because it is
        // unboxed in the comparison below.
        Integer status = sellerInvoiceMain.getStatus();//0：作废
        // The defaults are invoiced, with red-flush and void progress both at stage 1; the
        // branches below override these.
        sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_INVOICED.getCode());
        // 初始化红冲状态与作废状态
        sellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_1.getCode());
        sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_1.getCode());

        String redFlag = sellerInvoiceMain.getRedFlag();//3：原始蓝票被全部冲红，4：原始蓝票被部分冲红，5：红票，同时更新原蓝票
        String invoiceColor = sellerInvoiceMain.getInvoiceColor();

        //处理发票状态

        if(0 == status){
            sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_OBSOLETE.getCode());
            sellerInvoiceMain.setInvalidProcessStatus(InvoiceAbandonProcessStatusEnum.INVOICE_ABANDON_4.getCode());
            sellerInvoiceMain.setInvalidProcessRemark("作废成功.");
        } else{
            // redFlag must not be null, because a switch on a null string throws. Flag 0 marks the
            // invoice red only when invoiceColor is 2, and unknown flags leave it as invoiced.
            switch (redFlag){
                case "0" :
                    if("2".equals(invoiceColor)) {
                        sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_RED.getCode());
                    }
                    break;
                case "3" :
                    sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
                    break;
                case "4" :
                    sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_PART_REDRUSH.getCode());
                    break;
                case "5" :
                    // A red invoice also updates its original blue invoice, found by
                    // originInvoiceNo and originInvoiceCode, to fully red-flushed with red-flush
                    // progress 4; this write shares process's transaction.
                    SellerInvoiceMainEntity blueSellerInvoiceMain = new SellerInvoiceMainEntity();
                    blueSellerInvoiceMain.setInvoiceNo(sellerInvoiceMain.getOriginInvoiceNo());
                    blueSellerInvoiceMain.setInvoiceCode(sellerInvoiceMain.getOriginInvoiceCode());
                    blueSellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_REDRUSH.getCode());
                    blueSellerInvoiceMain.setRedProcessStatus(InvoiceRedFlushProcessStatusEnum.INVOICE_REDFLUSH_4.getCode());
                    blueSellerInvoiceMain.setRedProcessRemark("红冲成功.");
                    iSellerInvoiceManageService.updateByInvoiceNoAndCode(blueSellerInvoiceMain);
                    sellerInvoiceMain.setStatus(InvoiceStatusEnum.STATUS_RED.getCode());
                    break;
                default:
                    break;
            }
        }
    }

}
