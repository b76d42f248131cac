/*
 * Records paging for a bill's scanned images: the bill and batch, the current page, the page size
 * and total page count, plus a creation time. Unlike the BillItem subclasses, it stands alone and
 * keeps its own generated id.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel(value = "BillInfoPage对象", description = "报销单页信息")
public class BillPage implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form compatible when fields are added, unlike
     * BillItem, where the runtime computes one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 单据主键
     */
    @TableField(exist = false)
    private Long billId;
    /**
     * 单据号
     */
    @ApiModelProperty(value = "报销单号")
    private String billCode;
    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    private long batchNo;
    /**
     * 当前页
     */
    @ApiModelProperty(value = "当前页")
    private int pageNo;
    /**
     * 页大小
     */
    @ApiModelProperty(value = "页大小")
    private int pageSize;

    /**
     * 总页数
     */
    @ApiModelProperty(value = "总页数")
    private int totalPage;
    /**
     * createTime
     */
    @ApiModelProperty(value = "时间戳")
    private LocalDateTime createTime;

    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillId(final Long billId) {
        this.billId = billId;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBatchNo(final long batchNo) {
        this.batchNo = batchNo;
    }

    public void setPageNo(final int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(final int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getBillId() {
        return billId;
    }

    public String getBillCode() {
        return billCode;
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

    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
