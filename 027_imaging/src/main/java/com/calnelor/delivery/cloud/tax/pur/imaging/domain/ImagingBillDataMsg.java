/*
 * Carries one page of a bill's data. The bill itself is a free-form map. Each invoice is a
 * main-record map with a list of detail-row maps. pushTime, pageNo, pageSize and totalPage tell a
 * receiver which batch and page a message belongs to. The maps have no fixed keys, so whoever
 * fills them decides their content.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

public class ImagingBillDataMsg {
    /**
     * billInfo and invoiceInfo are protected, so subclasses and same-package code can reach them
     * directly; the paging fields are private.
     */
    @ApiModelProperty("单据")
    protected Map<String, Object> billInfo;
    @ApiModelProperty("单据明细")
    protected List<InvoiceInfo> invoiceInfo;
    /**
     * These primitives read as 0 when never set, so an unset page number looks the same as page 0.
     */
    @ApiModelProperty("批次号")
    private long pushTime;
    @ApiModelProperty("当前页")
    private int pageNo;
    @ApiModelProperty("页大小")
    private int pageSize;
    @ApiModelProperty("总页数")
    private int totalPage;

    public void setBillInfo(Map<String, Object> billInfo) {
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

    public Map<String, Object> getBillInfo() {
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
     * One invoice entry: a main map plus its detail rows.
     */
    public static class InvoiceInfo {
        private Map<String, Object> invoiceMain;

        private List<Map<String, Object>> invoiceDetail;

        public InvoiceInfo() {

        }

        /**
         * Sets only the main map; invoiceDetail stays null until setInvoiceDetail is called.
         */
        public InvoiceInfo(Map<String, Object> invoiceMain) {
            this.invoiceMain = invoiceMain;
        }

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
