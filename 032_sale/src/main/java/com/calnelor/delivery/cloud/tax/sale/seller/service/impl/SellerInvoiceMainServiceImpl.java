/*
 * MyBatis-Plus service for seller invoice headers. It provides lookups and updates keyed by
 * invoice number and code, and re-dispatches a stored invoice together with its detail lines. It
 * also forwards abandon and red-flush requests to a remote invoice service after checking that
 * their number and code are present.
 */
package com.calnelor.delivery.cloud.tax.sale.seller.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XSellerInvoiceService;
import com.calnelor.core.remote.domain.InvoiceAbandon;
import com.calnelor.core.remote.domain.InvoiceRedFlush;
import com.calnelor.core.remote.domain.sellerInvoice.InvoiceBaseMain;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.common.ApiResult;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceDetails;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerInvoiceMain;
import com.calnelor.delivery.cloud.tax.sale.seller.mapper.SellerInvoiceMainMapper;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.sale.seller.service.SellerInvoiceMainService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerInvoiceMainServiceImpl extends ServiceImpl<SellerInvoiceMainMapper, SellerInvoiceMain> implements SellerInvoiceMainService {

    @Autowired
    private SellerInvoiceMainMapper sellerInvoiceMainMapper;

    @Autowired
    private SellerInvoiceDetailService sellerInvoiceDetailService;

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    @Autowired
    private XSellerInvoiceService xSellerInvoiceService;

    @Override
    public boolean updateByInvoiceNoAndCode(SellerInvoiceMain sellerInvoiceMain) {
        // The condition uses only code and number. update(entity) writes the entity's fields onto
        // every matching row and returns whether the update succeeded.
        boolean result = super.lambdaUpdate()
                .eq(InvoiceBaseMain::getInvoiceCode,sellerInvoiceMain.getInvoiceCode())
                .eq(InvoiceBaseMain::getInvoiceNo,sellerInvoiceMain.getInvoiceNo())
                .update(sellerInvoiceMain);

        return result;
    }

    @Override
    public SellerInvoiceMain findByInvoiceNoAndCode(SellerInvoiceMain sellerInvoiceMain) {
        // When several rows share number and code, the first one the query returns is used, with
        // no ordering applied. Returns null when none match.
        List<SellerInvoiceMain> list = super.lambdaQuery()
                .eq(InvoiceBaseMain::getInvoiceCode,sellerInvoiceMain.getInvoiceCode())
                .eq(InvoiceBaseMain::getInvoiceNo,sellerInvoiceMain.getInvoiceNo())
                .list();

        return list !=null && !list.isEmpty()?list.get(0):null;
    }

    @Override
    public GlobalResult bPush(SellerInvoiceMain sellerInvoiceMain){
        // Loads the header by id, then its details by invoice id, and fails with a message if
        // either is missing. The payload is dispatched under the same topic and "<number>_<code>"
        // key that the feedback handler uses.
        SellerInvoiceMain temp = sellerInvoiceMainMapper.selectById(sellerInvoiceMain.getId());
        if(temp == null || temp.getId() == null){
            return ViewResult.failed("未查询到发票详情，请稍后重试！");
        }
        SellerInvoiceDetails sellerInvoiceDetail = new SellerInvoiceDetails();
        sellerInvoiceDetail.setInvoiceId(temp.getId());
        // Details are fetched through a probe entity that carries only the invoice id.
        List<SellerInvoiceDetails> details = sellerInvoiceDetailService.list(sellerInvoiceDetail);
        if(details == null || details.size()<1){
            return ViewResult.failed("未查询到发票明细详情，请稍后重试！");
        }
        temp.setSellerInvoiceDetailList(details);
        dataDispatchExecutor.doDispatch("invoice_notify_eventv4",String.format("%s_%s", temp.getInvoiceNo(), temp.getInvoiceCode()), temp);
        return ViewResult.success();
    }

    @Override
    @AopOperation(businessTypeCode = "INVOICE_INVOICE_ABANDON", operateType = AopOperationEnum.OperateType.RECEIVE, businessKey = "#{#p0.invoiceNo}", keyword = "#{#p0.invoiceNo}")
    public GlobalResult invoiceAbandon(InvoiceAbandon invoiceAbandon){
        // A null request or a blank number or code fails locally without calling the remote
        // service. Otherwise the remote JsonResult is converted to a view result.
        if(invoiceAbandon == null
                || StringUtils.isBlank(invoiceAbandon.getInvoiceNo())
                || StringUtils.isBlank(invoiceAbandon.getInvoiceCode())) {
            return ViewResult.failed("参数有误，请确认后重试！");
        }
        JsonResult jsonResult = xSellerInvoiceService.invoiceAbandon(invoiceAbandon);
        return ApiResult.toViewResult(jsonResult);
    }
    @Override
    @AopOperation(businessTypeCode = "INVOICE_INVOICE_REDFLUSH", operateType = AopOperationEnum.OperateType.RECEIVE, businessKey = "#{#p0.invoiceNo}", keyword = "#{#p0.invoiceNo}")
    public GlobalResult invoiceRedFlush(InvoiceRedFlush invoiceRedFlush){
        // Uses the same local checks and result conversion as invoiceAbandon, but calls the remote
        // red-flush operation.
        if(invoiceRedFlush == null
                || StringUtils.isBlank(invoiceRedFlush.getInvoiceNo())
                || StringUtils.isBlank(invoiceRedFlush.getInvoiceCode())) {
            return ViewResult.failed("参数有误，请确认后重试！");
        }
        JsonResult jsonResult = xSellerInvoiceService.invoiceRedFlush(invoiceRedFlush);
        return ApiResult.toViewResult(jsonResult);
    }

    @Override
    public SellerInvoiceMain findByInvoiceNo(SellerInvoiceMain sellerInvoiceMain) {
        // Unlike findByInvoiceNoAndCode, this ignores the code. When several rows share the
        // number, the first one returned is used.
        List<SellerInvoiceMain> list = super.lambdaQuery()
                .eq(InvoiceBaseMain::getInvoiceNo,sellerInvoiceMain.getInvoiceNo())
                .list();

        return list !=null && !list.isEmpty()?list.get(0):null;
    }


}
