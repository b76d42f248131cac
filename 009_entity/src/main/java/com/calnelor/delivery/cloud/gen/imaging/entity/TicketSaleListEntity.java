/*
 * Maps a row of the ticket_sale_list table to a MyBatis-Plus entity recording the invoice code and
 * number, the buyer and seller names, the issue date and subtotals, plus the batch, image, flag,
 * paging and scanner columns shared with the other ticket entities. No field here is a BigDecimal,
 * so every amount and date is held as text.
 */
package com.calnelor.delivery.cloud.gen.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 销货清单
 * </p>
 */
@Setter
@Getter
@TableName("ticket_sale_list")
@ApiModel(value = "TicketSaleListEntity对象", description = "销货清单")
public class TicketSaleListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key, null on a new object until an insert writes the generated value
     * back.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("批次号")
    @TableField("`batch_no`")
    private Long batchNo;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    @ApiModelProperty("时间戳")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    @ApiModelProperty("影像id")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty("发票代码")
    @TableField("`invoice_code`")
    private String invoiceCode;

    @ApiModelProperty("发票id")
    @TableField("`invoice_id`")
    private Long invoiceId;

    @ApiModelProperty("发票号码")
    @TableField("`invoice_no`")
    private String invoiceNo;

    @ApiModelProperty("发票类型\txhqd-销货清单")
    @TableField("`invoice_type`")
    private String invoiceType;

    @ApiModelProperty("新增标识:0否 1是")
    @TableField("`is_add`")
    private Integer isAdd;

    @ApiModelProperty("修改标识:0否 1是")
    @TableField("`is_change`")
    private Integer isChange;

    @ApiModelProperty("排序号")
    @TableField("`order_num`")
    private Integer orderNum;

    @ApiModelProperty("当前页")
    @TableField("`page_no`")
    private Integer pageNo;

    /**
     * The issue date is a String rather than a date type, so its format is whatever the writer
     * supplied and comparisons are textual.
     */
    @ApiModelProperty("填开日期")
    @TableField("`paper_drew_date`")
    private String paperDrewDate;

    @ApiModelProperty("购方名称")
    @TableField("`purchaser_name`")
    private String purchaserName;

    /**
     * Unlike createTime, which is a LocalDateTime, the scan timestamp is stored as text.
     */
    @ApiModelProperty("扫描时间(时间戳)")
    @TableField("`scan_time`")
    private String scanTime;

    @ApiModelProperty("扫描人id")
    @TableField("`scan_user_id`")
    private String scanUserId;

    @ApiModelProperty("扫描人名称")
    @TableField("`scan_user_name`")
    private String scanUserName;

    @ApiModelProperty("销方名称")
    @TableField("`seller_name`")
    private String sellerName;

    /**
     * Both subtotals are Strings; converting them to numbers, and handling null or blank values,
     * falls to the caller.
     */
    @ApiModelProperty("小计金额")
    @TableField("`sub_amount_without_tax`")
    private String subAmountWithoutTax;

    @ApiModelProperty("小计税额")
    @TableField("`sub_tax_amount`")
    private String subTaxAmount;

    /**
     * One raw string column; this class never parses it.
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField("`extra_data`")
    private String extraData;
}
