/*
 * Describes a sales list scanned as an attachment: the invoice number and code it relates to,
 * buyer and seller names, subtotal amount and tax, and the fill-in date. It inherits the parent
 * image link from BillTicketAttach and the bill, image and page fields from BillItem.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "BillSaleList对象", description = "销货清单")
public class BillSaleList extends BillTicketAttach {

    /**
     * These invoice and party fields are separate from the same-named fields of BillInvoiceMain.
     * The two classes share only BillItem, so nothing keeps them in step.
     */
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;
    @ApiModelProperty(value = "购方名称")
    private String purchaserName;
    @ApiModelProperty(value = "销方名称")
    private String sellerName;
    /**
     * Subtotals are text, not BigDecimal as in BillInvoiceMain, so sums need parsing first, and a
     * blank or malformed value passes through unchanged.
     */
    @ApiModelProperty(value = "小计金额")
    private String subAmountWithoutTax;
    @ApiModelProperty(value = "小计税额")
    private String subTaxAmount;

    @ApiModelProperty(value = "填开日期")
    private String paperDrewDate;

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setSellerName(final String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSubAmountWithoutTax(final String subAmountWithoutTax) {
        this.subAmountWithoutTax = subAmountWithoutTax;
    }

    public void setSubTaxAmount(final String subTaxAmount) {
        this.subTaxAmount = subTaxAmount;
    }

    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSubAmountWithoutTax() {
        return subAmountWithoutTax;
    }

    public String getSubTaxAmount() {
        return subTaxAmount;
    }

    public String getPaperDrewDate() {
        return paperDrewDate;
    }
}
