/*
 * Maps one row of the ticket_plane table to a MyBatis-Plus entity holding the values read from a
 * scanned air ticket, plus the batch, image, invoice, flag and scanner columns shared with the
 * other ticket entities in this package. Lombok generates every getter and setter, so the class
 * has no logic, and the Swagger annotations only describe fields in generated API documentation.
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
 * 飞机票
 * </p>
 */
@Setter
@Getter
@TableName("ticket_plane")
@ApiModel(value = "TicketPlaneEntity对象", description = "飞机票")
public class TicketPlaneEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable across builds; changing it makes previously
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled by the database auto-increment on insert, so it is null on a new object until
     * MyBatis-Plus writes the generated key back.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Column names are backtick-quoted, MySQL style, so names that clash with SQL keywords still
     * map; renaming a column means editing this string, not the field.
     */
    @ApiModelProperty("销售单位代号")
    @TableField("`agent_code`")
    private String agentCode;

    @ApiModelProperty("批次号")
    @TableField("`batch_no`")
    private Long batchNo;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    /**
     * The fund, fare, fuel surcharge and insurance amounts are stored as text, unlike tax and
     * total, so callers must parse them before any arithmetic.
     */
    @ApiModelProperty("民航发展基金")
    @TableField("`caac_development_fund`")
    private String caacDevelopmentFund;

    @ApiModelProperty("验证码")
    @TableField("`check_code`")
    private String checkCode;

    @ApiModelProperty("时间戳")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    @ApiModelProperty("填开日期")
    @TableField("`date_of_issue`")
    private String dateOfIssue;

    @ApiModelProperty("签注")
    @TableField("`endorsements`")
    private String endorsements;

    @ApiModelProperty("电子客单编号")
    @TableField("`eticket_no`")
    private String eticketNo;

    @ApiModelProperty("票价")
    @TableField("`fare`")
    private String fare;

    @ApiModelProperty("燃油附加费")
    @TableField("`fuel_surcharge`")
    private String fuelSurcharge;

    @ApiModelProperty("身份证号码")
    @TableField("`id_no`")
    private String idNo;

    @ApiModelProperty("影像id")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty("提示信息")
    @TableField("`information`")
    private String information;

    @ApiModelProperty("保险费")
    @TableField("`insurance`")
    private String insurance;

    @ApiModelProperty("发票id")
    @TableField("`invoice_id`")
    private Long invoiceId;

    @ApiModelProperty("发票类型:p-飞机票")
    @TableField("`invoice_type`")
    private String invoiceType;

    /**
     * Both flags are nullable Integers; nothing in this class keeps them to 0 or 1.
     */
    @ApiModelProperty("新增标识:0否 1是")
    @TableField("`is_add`")
    private Integer isAdd;

    @ApiModelProperty("修改标识:0否 1是")
    @TableField("`is_change`")
    private Integer isChange;

    @ApiModelProperty("填开单位")
    @TableField("`issued_by`")
    private String issuedBy;

    @ApiModelProperty("乘客名称")
    @TableField("`name_of_passenger`")
    private String nameOfPassenger;

    @ApiModelProperty("排序号")
    @TableField("`order_num`")
    private Integer orderNum;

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

    @ApiModelProperty("印刷序号")
    @TableField("`serial_no`")
    private String serialNo;

    /**
     * Tax and total use BigDecimal, which keeps money values exact with no floating-point
     * rounding.
     */
    @ApiModelProperty("其他税费")
    @TableField("`tax`")
    private BigDecimal tax;

    @ApiModelProperty("总金额")
    @TableField("`total`")
    private BigDecimal total;

    /**
     * Held as one raw string, so any parsing or checking of its contents happens outside this
     * class.
     */
    @ApiModelProperty("非标属性存入JSON字段")
    @TableField("`extra_data`")
    private String extraData;
}
