/*
 * Records an input-tax turn-out for an invoice and forwards it to the remote invoice service. The
 * request is validated first, then upserted locally by invoice number plus code and forced to
 * pending status. It is then copied into a TurnOutRequest for the remote call. The AopOp
 * annotation logs each call as an upload keyed "number-code".
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.service.impl;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.purchaser.TurnOutRequest;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.purchaser.entity.InvoiceTurnOutEntity;
import com.calnelor.delivery.cloud.gen.purchaser.service.IInvoiceTurnOutService;
import com.calnelor.delivery.cloud.tax.api.constants.HandleStatusEnum;
import com.calnelor.delivery.cloud.tax.pur.purchaser.service.ISvcPurchaserInvoiceTurnOutService;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class SvcPurchaserInvoiceTurnOutServiceImpl implements ISvcPurchaserInvoiceTurnOutService {

    @Autowired
	private IInvoiceTurnOutService iInvoiceTurnOutService;
    @Autowired
    private XPurchaserInvoiceService xPurchaserInvoiceService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOp(businessTypeCode = "INVOICE_TURN_OUT", operateType = AopOpOperateType.UPLOAD, businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}", operateRemark = "进项税转出")
    public AjaxResult uploadInvoiceTurnOut(final InvoiceTurnOutEntity invoiceTurnOut) {
        // Rejects a request missing the invoice number or code before any query is run.
        AjaxResult result = validation(invoiceTurnOut);
        if (!result.isOk()) {
            return result;
        }
        final Optional<InvoiceTurnOutEntity> turnOutOptional = iInvoiceTurnOutService.lambdaQuery()
                .eq(InvoiceTurnOutEntity::getInvoiceNo, invoiceTurnOut.getInvoiceNo())
                .eq(InvoiceTurnOutEntity::getInvoiceCode, invoiceTurnOut.getInvoiceCode())
                .oneOpt();
        turnOutOptional.ifPresent(existing -> {
            // Gives the incoming entity the stored id first, so copying its fields onto the
            // existing row cannot replace that row's id.
            invoiceTurnOut.setId(existing.getId());
            BeanUtils.copyObject(invoiceTurnOut, existing);
        });
        final InvoiceTurnOutEntity turnOut = turnOutOptional.orElse(invoiceTurnOut);
        // Always overrides any incoming status with pending, on both insert and update.
        turnOut.setHandleStatus(HandleStatusEnum.PEDDING.getCode());
        iInvoiceTurnOutService.saveOrUpdate(turnOut);
        final TurnOutRequest turnOutRequest = new TurnOutRequest();
        BeanUtils.copyObject(turnOut, turnOutRequest);
        final JsonResult jsonResult = xPurchaserInvoiceService.updateTurnOut(turnOutRequest);
        // A failed remote result is returned as a failure view without throwing, so the
        // transaction still commits the pending row.
        return jsonResult.isSuccess() ? ViewResult.success() : ViewResult.failed(jsonResult.getMessage());
    }

    protected AjaxResult validation(InvoiceTurnOutEntity invoiceTurnOut) {
        // Each missing field appends a message ending in a comma, and the final comma is trimmed.
        // For example, with both fields empty the result is "发票号码不能为空,发票代码不能为空".
        StringBuffer stringBuffer = new StringBuffer();
        if (StringUtils.isEmpty(invoiceTurnOut.getInvoiceNo())) {
            stringBuffer.append("发票号码不能为空,");
        }
        if (StringUtils.isEmpty(invoiceTurnOut.getInvoiceCode())) {
            stringBuffer.append("发票代码不能为空,");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return ViewResult.failed(stringBuffer.toString());
        }
        return ViewResult.success();
    }
}
