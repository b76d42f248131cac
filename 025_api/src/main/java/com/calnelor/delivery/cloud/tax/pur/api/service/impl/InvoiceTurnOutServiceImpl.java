/*
 * Records an input-tax turn-out for an invoice and forwards it to the remote purchaser-invoice
 * service. The number and code are validated, an existing row with the same pair is merged or a
 * new one is used, the row is saved as pending, and the saved row is copied into a remote request.
 * The local save and the remote call share one transaction that rolls back on any exception.
 */
package com.calnelor.delivery.cloud.tax.pur.api.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XPurchaserInvoiceService;
import com.calnelor.core.remote.domain.purchaser.TurnOutRequest;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.constants.HandleStatusEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.pur.api.entity.InvoiceTurnOut;
import com.calnelor.delivery.cloud.tax.pur.api.mapper.InvoiceTurnOutMapper;
import com.calnelor.delivery.cloud.tax.pur.api.service.IInvoiceTurnOutService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InvoiceTurnOutServiceImpl extends ServiceImpl<InvoiceTurnOutMapper, InvoiceTurnOut> implements IInvoiceTurnOutService{

    @Autowired
    private XPurchaserInvoiceService purchaserInvoiceService;

    /**
     * The business key expression joins the first argument's invoice number and code with a
     * hyphen.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @AopOperation(businessTypeCode = "INVOICE_TURN_OUT", operateType = AopOperationEnum.OperateType.UPLOAD, businessKey = "#{#p0.invoiceNo+'-'+#p0.invoiceCode}", operateRemark = "进项税转出")
    public ViewResult uploadInvoiceTurnOut(InvoiceTurnOut invoiceTurnOut) {

        // Nothing is read or written when the number or the code is empty.
        ViewResult result = validation(invoiceTurnOut);
        if (!result.isOk()) {
            return result;
        }

        Optional<InvoiceTurnOut> turnOutOptional = lambdaQuery()
                .eq(InvoiceTurnOut::getInvoiceNo, invoiceTurnOut.getInvoiceNo())
                .eq(InvoiceTurnOut::getInvoiceCode, invoiceTurnOut.getInvoiceCode())
                .oneOpt();

        // For an existing row, the incoming object takes the stored id, and its values are copied
        // into the stored entity, so the saved row keeps its id but carries the new data.
        turnOutOptional.ifPresent(turnOut -> {
            invoiceTurnOut.setId(turnOut.getId());
            BeanUtils.copy(invoiceTurnOut, turnOut);
        });
        InvoiceTurnOut turnOut = turnOutOptional.orElse(invoiceTurnOut);

        // The status is set to pending on every upload, including a repeat upload of a row that
        // was handled before.
        turnOut.setHandleStatus(HandleStatusEnum.PEDDING.getCode());
        saveOrUpdate(turnOut);

        TurnOutRequest turnOutRequest = new TurnOutRequest();
        BeanUtils.copy(turnOut, turnOutRequest);

        // This call runs after the local save. A thrown exception rolls the save back, while a
        // failure result only turns into a failed ViewResult and leaves the pending row committed.
        JsonResult jsonResult = purchaserInvoiceService.updateTurnOut(turnOutRequest);

        return jsonResult.isSuccess() ? ViewResult.success() : ViewResult.failed(jsonResult.getMessage());

    }

    /**
     * Each missing field adds its message followed by a comma. If both are empty the result is
     * "发票号码不能为空,发票代码不能为空" once the trailing comma is removed.
     */
    public ViewResult validation(InvoiceTurnOut invoiceTurnOut) {
        StringBuffer stringBuffer = new StringBuffer();
        if (StringUtils.isEmpty(invoiceTurnOut.getInvoiceNo())) {
            stringBuffer.append("发票号码不能为空,");
        }
        if (StringUtils.isEmpty(invoiceTurnOut.getInvoiceCode())) {
            stringBuffer.append("发票代码不能为空,");
        }
        if (stringBuffer.length() > 0) {
            // Drops the comma after the last message, so a single missing field gives just its own
            // message.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            return ViewResult.failed(stringBuffer.toString());
        }
        return ViewResult.success();
    }
}
