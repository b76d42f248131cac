/*
 * Pairs one purchase invoice's main record with its list of line items as a serializable parameter
 * object; both are plain references stored and returned unchanged.
 */
package com.calnelor.delivery.cloud.tax.pur.api.domain.param;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 采购发票参数
 *
 */
@Data
public class PurInvoiceParam implements Serializable{

    private static final long serialVersionUID = -2165753819692416677L;
    /**
     * 发票主信息
     */
    private PurInvoiceMainParam invoiceMain;

    /**
     * 发票明细项
     */
    private List<PurInvoiceDetailsParam> details;

    public PurInvoiceMainParam getInvoiceMain() {
        return invoiceMain;
    }

    public List<PurInvoiceDetailsParam> getDetails() {
        return details;
    }

    public void setInvoiceMain(PurInvoiceMainParam invoiceMain) {
        this.invoiceMain = invoiceMain;
    }

    public void setDetails(List<PurInvoiceDetailsParam> details) {
        this.details = details;
    }
}
