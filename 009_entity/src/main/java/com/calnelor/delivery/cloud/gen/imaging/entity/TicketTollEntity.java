/*
 * Maps one recognised road-toll receipt to a row of ticket_toll via MyBatis-Plus. It shares the
 * batch, image, invoice, page, scanner and flag columns with the taxi and train entities.
 * Toll-specific data covers entrance and exit, payment method, vehicle type and weight, and the
 * over-limit note, all stored as free strings.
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
 * 过路费发票
 * </p>
 */
@Getter
@Setter
@ApiModel(value="TicketTollEntity对象", description="过路费发票")
@TableName("ticket_toll")
public class TicketTollEntity implements Serializable {

  /**
   * Fixed version id; changing it breaks deserialization of instances serialized earlier.
   */
  private static final long serialVersionUID = 1L;

  /**
   * With IdType.AUTO the database assigns id on insert.
   */
  @ApiModelProperty("主键ID")
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  /**
   * BigDecimal stores the fare exactly, avoiding floating-point rounding.
   */
  @ApiModelProperty("票价")
  @TableField("`amount_with_tax`")
  private BigDecimal amountWithTax;

  @ApiModelProperty("批次号")
  @TableField("`batch_no`")
  private Long batchNo;

  @ApiModelProperty("单据号")
  @TableField("`bill_code`")
  private String billCode;

  /**
   * createTime is the only LocalDateTime here; scanTime and startDate hold timestamps as strings,
   * so comparing them is textual unless converted.
   */
  @ApiModelProperty("时间戳")
  @TableField("`create_time`")
  private LocalDateTime createTime;

  @ApiModelProperty("入口")
  @TableField("`entrance_place`")
  private String entrancePlace;

  @ApiModelProperty("出口")
  @TableField("`exit_place`")
  private String exitPlace;

  @ApiModelProperty("影像id")
  @TableField("`image_id`")
  private Long imageId;

  @ApiModelProperty("发票代码")
  @TableField("`invoice_code`")
  private String invoiceCode;

  @ApiModelProperty("发票号码")
  @TableField("`invoice_no`")
  private String invoiceNo;

  @ApiModelProperty("发票id")
  @TableField("`invoice_id`")
  private Long invoiceId;

  @ApiModelProperty("发票类型:toll")
  @TableField("`invoice_type`")
  private String invoiceType;

  /**
   * Integer flags, so Lombok generates getIsAdd and getIsChange, and null is allowed alongside 0
   * and 1.
   */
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

  @ApiModelProperty("付款方式")
  @TableField("`payment`")
  private String payment;

  @ApiModelProperty("扫描时间(时间戳)")
  @TableField("`scan_time`")
  private String scanTime;

  @ApiModelProperty("扫描人id")
  @TableField("`scan_user_id`")
  private String scanUserId;

  @ApiModelProperty("扫描人名称")
  @TableField("`scan_user_name`")
  private String scanUserName;

  @ApiModelProperty("乘车日期: 时间戳")
  @TableField("`start_date`")
  private String startDate;

  /**
   * Backtick quoting matters here because time can clash with a SQL keyword; quoting keeps it
   * usable as a column name.
   */
  @ApiModelProperty("乘车时间")
  @TableField("`time`")
  private String time;

  @ApiModelProperty("超限")
  @TableField("`toll_limit`")
  private String tollLimit;

  @ApiModelProperty("车型")
  @TableField("`vehicles_type`")
  private String vehiclesType;

  @ApiModelProperty("车重")
  @TableField("`vehicles_weight`")
  private String vehiclesWeight;

  /**
   * Free-form JSON string for attributes without their own column; no parsing happens in this
   * class.
   */
  @ApiModelProperty("非标属性存入JSON字段")
  @TableField("`extra_data`")
  private String extraData;

}
