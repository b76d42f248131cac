/*
 * Maps one row of the ticket_url table to a plain Java object for MyBatis-Plus and describes it as
 * a Swagger model. It holds a bill code, an image id and type, a processing status and the dump id
 * recorded for that address. Fields are read and written only through plain getters and setters
 * that perform no validation, so the class keeps no state beyond its fields and needs no call
 * order.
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
 * <p>
 * 影像地址表
 * </p>
 *
 */
@TableName("ticket_url")
@ApiModel(value = "TicketUrlEntity对象", description = "影像地址表")
public class TicketUrlEntity implements Serializable {

    /**
     * Kept at 1; altering it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("单据号")
    @TableField("`bill_code`")
    private String billCode;

    @ApiModelProperty("影像id")
    @TableField("`image_id`")
    private Long imageId;

    @ApiModelProperty("影像类型，文件的扩展名")
    @TableField("`image_type`")
    private String imageType;

    /**
     * These codes start at 1, unlike the dump statuses in ticket_url_dump, which start at 0, so a
     * value such as 1 means pending here but processing there.
     */
    @ApiModelProperty("处理状态: 1-待处理，2-处理中，3-成功，4-失败")
    @TableField("`handle_status`")
    private Integer handleStatus;

    /**
     * Held as a nullable Long with no relationship mapping in this class; any join to a dump
     * record is left to the code that queries it.
     */
    @ApiModelProperty("地址的转存id")
    @TableField("`url_dump_id`")
    private Long urlDumpId;

    @ApiModelProperty("地址的属性名")
    @TableField("`url_prop_name`")
    private String urlPropName;

    @ApiModelProperty("更新时间")
    @TableField("`update_time`")
    private LocalDateTime updateTime;

    @ApiModelProperty("创建时间")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    public void setId(Long id) {
        this.id = id;
    }
    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }
    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
    public void setHandleStatus(Integer handleStatus) {
        this.handleStatus = handleStatus;
    }
    /**
     * Nothing checks that this id matches an existing row; whatever is passed, null included, is
     * stored as is.
     */
    public void setUrlDumpId(Long urlDumpId) {
        this.urlDumpId = urlDumpId;
    }
    public void setUrlPropName(String urlPropName) {
        this.urlPropName = urlPropName;
    }
    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }
    public String getBillCode() {
        return billCode;
    }
    public Long getImageId() {
        return imageId;
    }
    public String getImageType() {
        return imageType;
    }
    public Integer getHandleStatus() {
        return handleStatus;
    }
    public Long getUrlDumpId() {
        return urlDumpId;
    }
    public String getUrlPropName() {
        return urlPropName;
    }
    public LocalDateTime getUpdateTime() {
        return updateTime;
    }
    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
