/*
 * Maps one recognised train ticket to a row of ticket_train via MyBatis-Plus, with Lombok
 * accessors and Swagger property documentation. Besides the batch, image, invoice, page and
 * scanner columns shared with the other ticket entities, it records stations, departure date and
 * time, train number, seat, passenger name and QR code content. It keeps ticketNo and
 * certificateNo where the taxi and toll entities have an invoice code and number.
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
 * 火车票
 * </p>
 */
@Getter
@Setter
@ApiModel(value="TicketTrainEntity对象", description="火车票")
@TableName("ticket_train")
public class TicketTrainEntity implements Serializable {

  /**
   * Fixed version id; altering it breaks deserialization of earlier serialized instances.
   */
  private static final long serialVersionUID = 1L;

  /**
   * IdType.AUTO: the database's auto-increment supplies id on insert.
   */
  @ApiModelProperty("主键ID")
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  /**
   * BigDecimal stores the fare exactly, without floating-point rounding.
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

  @ApiModelProperty("凭证号")
  @TableField("`certificate_no`")
  private String certificateNo;

  @ApiModelProperty("时间戳")
  @TableField("`create_time`")
  private LocalDateTime createTime;

  @ApiModelProperty("目的站")
  @TableField("`end_station`")
  private String endStation;

  @ApiModelProperty("影像id")
  @TableField("`image_id`")
  private Long imageId;

  @ApiModelProperty("发票id")
  @TableField("`invoice_id`")
  private Long invoiceId;

  @ApiModelProperty("火车票号")
  @TableField("`ticket_no`")
  private String ticketNo;

  @ApiModelProperty("发票类型\tt")
  @TableField("`invoice_type`")
  private String invoiceType;

  /**
   * Integer flags expected as 0 or 1; Lombok names their accessors getIsAdd and getIsChange.
   */
  @ApiModelProperty("新增标识:0否 1是")
  @TableField("`is_add`")
  private Integer isAdd;

  @ApiModelProperty("修改标识:0否 1是")
  @TableField("`is_change`")
  private Integer isChange;

  /**
   * Backtick quoting passes name through as a quoted identifier in the generated SQL.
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

  @ApiModelProperty("二维码")
  @TableField("`qrcode`")
  private String qrcode;

  @ApiModelProperty("扫描时间(时间戳)")
  @TableField("`scan_time`")
  private String scanTime;

  @ApiModelProperty("扫描人id")
  @TableField("`scan_user_id`")
  private String scanUserId;

  @ApiModelProperty("扫描人名称")
  @TableField("`scan_user_name`")
  private String scanUserName;

  @ApiModelProperty("座位号")
  @TableField("`seat`")
  private String seat;

  @ApiModelProperty("座位类型")
  @TableField("`seat_type`")
  private String seatType;

  /**
   * Kept as an eight-digit yyyyMMdd string, so lexical order matches date order and nothing is
   * parsed on load.
   */
  @ApiModelProperty("出发日期(yyyyMMdd)")
  @TableField("`start_date`")
  private String startDate;

  @ApiModelProperty("出发站")
  @TableField("`start_station`")
  private String startStation;

  @ApiModelProperty("出发时间")
  @TableField("`start_time`")
  private String startTime;

  @ApiModelProperty("车次")
  @TableField("`trains`")
  private String trains;

  /**
   * JSON text for attributes without a dedicated column, stored and returned unparsed.
   */
  @ApiModelProperty("非标属性存入JSON字段")
  @TableField("`extra_data`")
  private String extraData;

}
