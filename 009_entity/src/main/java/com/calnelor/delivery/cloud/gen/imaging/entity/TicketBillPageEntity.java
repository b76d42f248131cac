/*
 * Maps one row of the ticket_bill_page table, which holds paging figures (page number, page size,
 * total pages and ticket count) for a bill code and batch number. MyBatis-Plus builds its SQL from
 * the @TableName, @TableId and @TableField annotations, and Swagger documents the fields from
 * @ApiModelProperty. Callers move values in and out through setters and getters that store and
 * return them unchanged.
 */
package com.calnelor.delivery.cloud.gen.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Every column name is backtick-quoted, so MySQL reads it as an identifier even where it matches a
 * keyword. The fields are wrapper types, so an unset column stays null rather than zero. Under
 * MyBatis-Plus's default field strategy, those nulls are left out of generated insert and update
 * statements.
 */
@TableName("ticket_bill_page")
@ApiModel(value = "TicketBillPageEntity对象", description = "单据分页表")
public class TicketBillPageEntity implements Serializable {
    /**
     * Fixed at 1, so adding or removing fields does not change the serial version that
     * deserialization checks.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 业务单号
     */
    @ApiModelProperty("业务单号")
    @TableField(value = "`bill_code`")
    private String billCode;
    /**
     * 批次号
     */
    @ApiModelProperty("批次号")
    @TableField(value = "`batch_no`")
    private Long batchNo;
    /**
     * 当前页
     */
    @ApiModelProperty("当前页")
    @TableField(value = "`page_no`")
    private Integer pageNo;
    /**
     * 页大小
     */
    @ApiModelProperty("页大小")
    @TableField(value = "`page_size`")
    private Integer pageSize;
    /**
     * 总页数
     */
    @ApiModelProperty("总页数")
    @TableField(value = "`total_page`")
    private Integer totalPage;
    /**
     * 单证数
     */
    @ApiModelProperty("单证数")
    @TableField(value = "`ticket_count`")
    private Integer ticketCount;
    /**
     * 时间戳
     */
    @ApiModelProperty("时间戳")
    @TableField(value = "`create_time`")
    private LocalDateTime createTime;


    /**
     * IdType.AUTO leaves the key to the table's auto-increment column, so a new row is normally
     * inserted with id still null.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * pageNo, pageSize, totalPage and ticketCount are stored independently. Nothing here derives
     * totalPage from the others or checks that pageNo falls within it.
     */
    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(final Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTicketCount(final Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    /**
     * createTime is a LocalDateTime with no zone, and the class never fills it in itself.
     */
    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getBillCode() {
        return this.billCode;
    }

    public Long getBatchNo() {
        return this.batchNo;
    }

    public Integer getPageNo() {
        return this.pageNo;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public Integer getTotalPage() {
        return this.totalPage;
    }

    public Integer getTicketCount() {
        return this.ticketCount;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }


}
