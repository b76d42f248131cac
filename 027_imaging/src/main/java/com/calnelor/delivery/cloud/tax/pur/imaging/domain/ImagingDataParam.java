/*
 * Carries the batch, paging and status parameters for one bill's imaging data, plus a ticket count
 * and a renew flag. toString renders the object as JSON through fastjson, so logs show each
 * property that has a getter.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModelProperty;

public class ImagingDataParam {
    @ApiModelProperty("单据号")
    private String billCode;
    /**
     * Every numeric field here is a primitive, so an unset value reads as 0 rather than null.
     */
    @ApiModelProperty("单据状态")
    private int billStatus;
    @ApiModelProperty("批次号")
    private long batchNo;
    @ApiModelProperty("当前页")
    private int pageNo;
    @ApiModelProperty("页大小")
    private int pageSize;
    @ApiModelProperty("总页数")
    private int totalPage;
    @ApiModelProperty("单证数")
    private int ticketCount;
    /**
     * Boolean getter is isRenew, which fastjson maps to the JSON property "renew".
     */
    @ApiModelProperty("重新创建")
    private boolean renew;

    /**
     * Serializes through the getters, so adding a getter adds a key to this output as well.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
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

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public String getBillCode() {
        return billCode;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public long getBatchNo() {
        return batchNo;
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

    public int getTicketCount() {
        return ticketCount;
    }

    public boolean isRenew() {
        return renew;
    }
}
