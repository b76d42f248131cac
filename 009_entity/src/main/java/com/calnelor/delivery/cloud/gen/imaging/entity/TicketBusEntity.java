/*
 * Holds one bus, coach or ship ticket as a row of ticket_bus: the fare, route, seat, departure,
 * carrier, purchaser, and who scanned the ticket and when. It also carries bill, batch, page,
 * image and invoice references. MyBatis-Plus maps each field to the backtick-quoted column named
 * in its @TableField, and Swagger documents the fields through @ApiModelProperty. All access goes
 * through setters and getters that keep values as given, and attributes without a fixed column are
 * kept as text in extraData.
 */
package com.calnelor.delivery.cloud.gen.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Not every time value has a time type. createTime is a LocalDateTime, while scanTime, startDate
 * and startTime are Strings, so their format is whatever the caller supplies and nothing here
 * parses or compares them.
 */
@TableName("ticket_bus")
@ApiModel(value = "TicketBusEntity对象", description = "公交车/客运汽车/船发票")
public class TicketBusEntity implements Serializable {
    /**
     * Kept at 1, so field changes do not alter the serial version checked when an instance is
     * deserialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * 票价
     */
    @ApiModelProperty("票价")
    @TableField(value = "`amount_with_tax`")
    private BigDecimal amountWithTax;
    /**
     * 批次号
     */
    @ApiModelProperty("批次号")
    @TableField(value = "`batch_no`")
    private Long batchNo;
    /**
     * 单据号
     */
    @ApiModelProperty("单据号")
    @TableField(value = "`bill_code`")
    private String billCode;
    /**
     * 承运单位
     */
    @ApiModelProperty("承运单位")
    @TableField(value = "`carrier`")
    private String carrier;
    /**
     * 时间戳
     */
    @ApiModelProperty("时间戳")
    @TableField(value = "`create_time`")
    private LocalDateTime createTime;
    /**
     * 终点站
     */
    @ApiModelProperty("终点站")
    @TableField(value = "`end_station`")
    private String endStation;
    /**
     * 影像id
     */
    @ApiModelProperty("影像id")
    @TableField(value = "`image_id`")
    private Long imageId;
    /**
     * 发票代码
     */
    @ApiModelProperty("发票代码")
    @TableField(value = "`invoice_code`")
    private String invoiceCode;
    /**
     * 发票id
     */
    @ApiModelProperty("发票id")
    @TableField(value = "`invoice_id`")
    private Long invoiceId;
    /**
     * 发票号码
     */
    @ApiModelProperty("发票号码")
    @TableField(value = "`invoice_no`")
    private String invoiceNo;
    /**
     * 发票类型:bus
     */
    @ApiModelProperty("发票类型:bus")
    @TableField(value = "`invoice_type`")
    private String invoiceType;
    /**
     * 新增标识:0否 1是
     */
    @ApiModelProperty("新增标识:0否 1是")
    @TableField(value = "`is_add`")
    private Integer isAdd;
    /**
     * 修改标识:0否 1是
     */
    @ApiModelProperty("修改标识:0否 1是")
    @TableField(value = "`is_change`")
    private Integer isChange;
    /**
     * 姓名
     */
    @ApiModelProperty("姓名")
    @TableField(value = "`name`")
    private String name;
    /**
     * 排序号
     */
    @ApiModelProperty("排序号")
    @TableField(value = "`order_num`")
    private Integer orderNum;
    /**
     * 当前页
     */
    @ApiModelProperty("当前页")
    @TableField(value = "`page_no`")
    private Integer pageNo;
    /**
     * 公司名称
     */
    @ApiModelProperty("公司名称")
    @TableField(value = "`purchaser_name`")
    private String purchaserName;
    /**
     * 税号
     */
    @ApiModelProperty("税号")
    @TableField(value = "`purchaser_tax_no`")
    private String purchaserTaxNo;
    /**
     * 扫描时间(时间戳)
     */
    @ApiModelProperty("扫描时间(时间戳)")
    @TableField(value = "`scan_time`")
    private String scanTime;
    /**
     * 扫描人id
     */
    @ApiModelProperty("扫描人id")
    @TableField(value = "`scan_user_id`")
    private String scanUserId;
    /**
     * 扫描人名称
     */
    @ApiModelProperty("扫描人名称")
    @TableField(value = "`scan_user_name`")
    private String scanUserName;
    /**
     * 座位号
     */
    @ApiModelProperty("座位号")
    @TableField(value = "`seat`")
    private String seat;
    /**
     * 发车日期 时间戳
     */
    @ApiModelProperty("发车日期 时间戳")
    @TableField(value = "`start_date`")
    private String startDate;
    /**
     * 出发站
     */
    @ApiModelProperty("出发站")
    @TableField(value = "`start_station`")
    private String startStation;
    /**
     * 发车时间
     */
    @ApiModelProperty("发车时间")
    @TableField(value = "`start_time`")
    private String startTime;
    /**
     * 车次
     */
    @ApiModelProperty("车次")
    @TableField(value = "`trains`")
    private String trains;
    /**
     * 非标属性存入JSON字段
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField(value = "`extra_data`")
    private String extraData;


    /**
     * id stays null until the database assigns it, because IdType.AUTO defers to the table's
     * auto-increment column.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * The fare is stored with the scale it was passed. BigDecimal.equals treats 12.0 and 12.00 as
     * different, so compare fares with compareTo.
     */
    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    /**
     * batchNo, billCode and pageNo use the same column names and Java types as in the bill page
     * and invoice detail entities.
     */
    public void setBatchNo(final Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setCarrier(final String carrier) {
        this.carrier = carrier;
    }

    public void setCreateTime(final LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setEndStation(final String endStation) {
        this.endStation = endStation;
    }

    /**
     * imageId and invoiceId are plain Long values. No relation is declared, so nothing here loads
     * or checks the rows they refer to.
     */
    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceId(final Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * No default is set, so invoiceType stays null unless the caller fills it.
     */
    public void setInvoiceType(final String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * isAdd and isChange are Integer, not boolean. Besides the documented 0 and 1, they accept
     * null or any other number, and nothing here restricts them.
     */
    public void setIsAdd(final Integer isAdd) {
        this.isAdd = isAdd;
    }

    public void setIsChange(final Integer isChange) {
        this.isChange = isChange;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * orderNum is only stored; any ordering by it depends on the query that reads the table.
     */
    public void setOrderNum(final Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setPageNo(final Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPurchaserName(final String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    /**
     * scanTime stays text even though its column is described as a timestamp, and no conversion
     * happens on set or get.
     */
    public void setScanTime(final String scanTime) {
        this.scanTime = scanTime;
    }

    public void setScanUserId(final String scanUserId) {
        this.scanUserId = scanUserId;
    }

    public void setScanUserName(final String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public void setSeat(final String seat) {
        this.seat = seat;
    }

    /**
     * The departure date and time are kept in two separate Strings, and combining them into one
     * moment is left to the caller.
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    public void setStartStation(final String startStation) {
        this.startStation = startStation;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    /**
     * trains holds the service number as free text, with no format check.
     */
    public void setTrains(final String trains) {
        this.trains = trains;
    }

    /**
     * extraData is JSON held as a String. It is neither parsed nor validated here, so malformed
     * text reaches the column as is.
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    public Long getId() {
        return this.id;
    }

    public BigDecimal getAmountWithTax() {
        return this.amountWithTax;
    }

    public Long getBatchNo() {
        return this.batchNo;
    }

    public String getBillCode() {
        return this.billCode;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public LocalDateTime getCreateTime() {
        return this.createTime;
    }

    public String getEndStation() {
        return this.endStation;
    }

    public Long getImageId() {
        return this.imageId;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public Long getInvoiceId() {
        return this.invoiceId;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    /**
     * Returns the boxed flag. Unboxing it to an int throws NullPointerException when the column
     * was null.
     */
    public Integer getIsAdd() {
        return this.isAdd;
    }

    public Integer getIsChange() {
        return this.isChange;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Same boxing rule as the flags: a null orderNum throws when unboxed for sorting arithmetic.
     */
    public Integer getOrderNum() {
        return this.orderNum;
    }

    public Integer getPageNo() {
        return this.pageNo;
    }

    public String getPurchaserName() {
        return this.purchaserName;
    }

    public String getPurchaserTaxNo() {
        return this.purchaserTaxNo;
    }

    public String getScanTime() {
        return this.scanTime;
    }

    public String getScanUserId() {
        return this.scanUserId;
    }

    public String getScanUserName() {
        return this.scanUserName;
    }

    public String getSeat() {
        return this.seat;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getStartStation() {
        return this.startStation;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getTrains() {
        return this.trains;
    }

    public String getExtraData() {
        return this.extraData;
    }

}
