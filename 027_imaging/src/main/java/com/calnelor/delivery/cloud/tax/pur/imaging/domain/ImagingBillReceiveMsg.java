/*
 * Carries one pushed bill with its invoices, plus paging data that places this message within a
 * batch: page pageNo of totalPage, with pageSize entries per page. Every field is a plain JavaBean
 * property. The setters keep the references they are given and check nothing, so values such as a
 * totalPage of 0 or a null invoice list pass through unchanged.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

/**
 * 电子影像推送消息
 *
 */
public class ImagingBillReceiveMsg {

    @ApiModelProperty(value = "单据")
    protected BillInfo billInfo;

    @ApiModelProperty(value = "单据明细")
    protected List<InvoiceInfo> invoiceInfo;

    /**
     * The API docs label this as the batch number. Because it is a primitive long, it reads 0 when
     * never set.
     */
    @ApiModelProperty(value = "批次号")
    private long pushTime;

    @ApiModelProperty(value = "当前页")
    private int pageNo;

    @ApiModelProperty(value = "页大小")
    private int pageSize;

    @ApiModelProperty(value = "总页数")
    private int totalPage;

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }

    public void setInvoiceInfo(List<InvoiceInfo> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public BillInfo getBillInfo() {
        return billInfo;
    }

    public List<InvoiceInfo> getInvoiceInfo() {
        return invoiceInfo;
    }

    public long getPushTime() {
        return pushTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Holds one invoice as loose maps: header fields go in invoiceMain and each line goes in its
     * own map in invoiceDetail. Keys and value types are therefore not checked here.
     */
    public static class InvoiceInfo {
        private Map<String, Object> invoiceMain;

        private List<Map<String, Object>> invoiceDetail;

        public void setInvoiceMain(Map<String, Object> invoiceMain) {
            this.invoiceMain = invoiceMain;
        }

        public void setInvoiceDetail(List<Map<String, Object>> invoiceDetail) {
            this.invoiceDetail = invoiceDetail;
        }

        public Map<String, Object> getInvoiceMain() {
            return invoiceMain;
        }

        public List<Map<String, Object>> getInvoiceDetail() {
            return invoiceDetail;
        }
    }
}
