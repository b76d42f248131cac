/*
 * Holds a persisted bill header. It extends BusinessBillMain with an auto-increment key mapped to
 * column "id" by MyBatis-Plus, a batch number, create and update timestamps, and an image-push
 * flag. The accessors only read or write their fields, so timestamps are never filled in
 * automatically here.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.calnelor.core.remote.domain.imaging.BusinessBillMain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

/**
 * <p>
 * 报销单主信息
 * </p>
 *
 */
@ApiModel(value = "BillInfo对象", description = "报销单主信息")
public class BillInfo  extends BusinessBillMain {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 批次号
     */
    @ApiModelProperty(value = "批次号")
    private long batchNo;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDate;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateDate;

    /**
     * 影像是否已推送 (CQP Docuvix dispatch: 0 not yet, 1 pushed)
     */
    @ApiModelProperty(value = "影像是否已推送")
    private Integer imagePush;

    /**
     * Normally left null before insert, so that the AUTO id type lets the database assign the key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
    }

    public void setCreateDate(LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(LocalDateTime updateDate) {
        this.updateDate = updateDate;
    }

    public Long getId() {
        return id;
    }

    /**
     * Primitive, so an unset batch number reads 0 rather than null.
     */
    public long getBatchNo() {
        return batchNo;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public LocalDateTime getUpdateDate() {
        return updateDate;
    }

    /**
     * Takes an Integer, so null is possible and is a different state from 0.
     */
    public void setImagePush(Integer imagePush) {
        this.imagePush = imagePush;
    }

    public Integer getImagePush() {
        return imagePush;
    }
}
