/*
 * Maps a row of the ticket_quota table, a fixed-amount invoice, to a MyBatis-Plus entity whose
 * single amount is a BigDecimal tax-inclusive total. The other columns repeat the batch, image,
 * invoice, flag, paging and scanner fields of the other ticket entities, and Lombok supplies every
 * accessor.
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
import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * <p>
 * 定额发票
 * </p>
 */
@Setter
@Getter
@TableName("ticket_quota")
@ApiModel(value = "TicketQuotaEntity对象", description = "定额发票")
public class TicketQuotaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key, null on a new object until an insert writes the generated value
     * back.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * BigDecimal keeps the amount exact, whereas the air-ticket entity stores several of its
     * amounts as text.
     */
    @ApiModelProperty("含税金额")
    @TableField("`amount_with_tax`")
    private BigDecimal amountWithTax;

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

    /**
     * A plain string; this class does not check which type code it holds.
     */
    @ApiModelProperty("发票类型\tquota-定额发票")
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

    /**
     * Page and order numbers are nullable Integers with no default set here.
     */
    @ApiModelProperty("当前页")
    @TableField("`page_no`")
    private Integer pageNo;

    @ApiModelProperty("扫描时间(时间戳)")
    @TableField("`scan_time`")
    private String scanTime;

    @ApiModelProperty("扫描人id")
    @TableField("`scan_user_id`")
    private String scanUserId;

    @ApiModelProperty("扫描人名称")
    @TableField("`scan_user_name`")
    private String scanUserName;

    /**
     * Kept as raw text, so reading or validating its contents is left to callers.
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField("`extra_data`")
    private String extraData;
}
