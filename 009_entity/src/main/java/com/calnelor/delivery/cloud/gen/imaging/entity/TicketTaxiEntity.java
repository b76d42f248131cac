/*
 * Maps one recognised taxi receipt to a row of ticket_taxi via MyBatis-Plus, with Lombok supplying
 * getters and setters and Swagger annotations documenting each property. batchNo, imageId and
 * invoiceId link the receipt to its scan batch, source image and invoice record, while pageNo and
 * orderNum place it among the scanned pages.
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
 * 出租车票
 * </p>
 */
@Getter
@Setter
@ApiModel(value="TicketTaxiEntity对象", description="出租车票")
@TableName("ticket_taxi")
public class TicketTaxiEntity implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * IdType.AUTO leaves id null until the database's auto-increment value is assigned on insert.
   */
  @ApiModelProperty("主键ID")
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  /**
   * BigDecimal keeps the amount as an exact decimal, free of floating-point rounding.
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

  /**
   * Lombok names this getter getGetOffTime because the field name already begins with get; the
   * boarding and alighting times stay unparsed strings.
   */
  @ApiModelProperty("下车时间")
  @TableField("`get_off_time`")
  private String getOffTime;

  @ApiModelProperty("上车时间")
  @TableField("`get_on_time`")
  private String getOnTime;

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

  @ApiModelProperty("发票类型\ttaxi-出租车票")
  @TableField("`invoice_type`")
  private String invoiceType;

  /**
   * Integer rather than boolean, so Lombok yields getIsAdd, and null is possible besides 0 and 1.
   */
  @ApiModelProperty("新增标识:0否 1是")
  @TableField("`is_add`")
  private Integer isAdd;

  @ApiModelProperty("修改标识:0否 1是")
  @TableField("`is_change`")
  private Integer isChange;

  @ApiModelProperty("里程")
  @TableField("`mileage`")
  private String mileage;

  /**
   * Backtick-quoted column names keep identifiers such as name valid in the generated SQL.
   */
  @ApiModelProperty("姓名")
  @TableField("`name`")
  private String name;

  @ApiModelProperty("排序号")
  @TableField("`order_num`")
  private Integer orderNum;

  @ApiModelProperty("当前页")
  @TableField("`page_no`")
  private Integer pageNo;

  @ApiModelProperty("发票所在地")
  @TableField("`place`")
  private String place;

  @ApiModelProperty("扫描时间(时间戳)")
  @TableField("`scan_time`")
  private String scanTime;

  @ApiModelProperty("扫描人id")
  @TableField("`scan_user_id`")
  private String scanUserId;

  @ApiModelProperty("扫描人名称")
  @TableField("`scan_user_name`")
  private String scanUserName;

  @ApiModelProperty("乘车日期")
  @TableField("`start_date`")
  private String startDate;

  /**
   * Holds attributes beyond the fixed columns as one JSON string; this class neither parses nor
   * validates it.
   */
  @ApiModelProperty("非标属性存入JSON字段")
  @TableField("`extra_data`")
  private String extraData;

}
