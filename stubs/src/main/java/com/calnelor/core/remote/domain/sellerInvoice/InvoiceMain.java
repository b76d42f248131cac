// Stand-in for the maker's remote-call data class InvoiceMain (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.sellerInvoice;

import java.util.Date;

import lombok.Data;

@Data
public class InvoiceMain extends InvoiceBaseMain {

    private Integer status;

    private String invoiceColor;

    private String redFlag;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private String salesbillNo;

    private String pdfPath;

    private Date createDate;

    private Date updateDate;
}
