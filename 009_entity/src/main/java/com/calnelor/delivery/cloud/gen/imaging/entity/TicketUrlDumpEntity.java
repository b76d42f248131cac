/*
 * Maps one row of the ticket_url_dump table to a plain Java object for MyBatis-Plus and describes
 * it as a Swagger model. Each column is a private field bound by @TableField, and values move in
 * and out only through the setters and getters, which copy them without any check. The class has
 * no behaviour of its own, so every rule about status values or field formats lies with the code
 * that fills it.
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
 * 影像转存表
 * </p>
 *
 */
@TableName("ticket_url_dump")
@ApiModel(value = "TicketUrlDumpEntity对象", description = "影像转存表")
public class TicketUrlDumpEntity implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable across builds; changing it makes data
     * written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null on a new object; with IdType.AUTO the database generates the key when the row is
     * inserted.
     */
    @ApiModelProperty("主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Column names carry backticks so the SQL that MyBatis-Plus builds quotes them as identifiers,
     * as every column in this class does.
     */
    @ApiModelProperty("转存状态: 0-待处理，1-处理中，2-下载中，3-已下载，4-不正常，5-更新中, 6-已完成")
    @TableField("`dump_status`")
    private Integer dumpStatus;

    @ApiModelProperty("转存类型，文件的扩展名")
    @TableField("`dump_type`")
    private String dumpType;

    @ApiModelProperty("原始URL")
    @TableField("`origin_url`")
    private String originUrl;

    @ApiModelProperty("原始URL的16位MD5")
    @TableField("`origin_md5`")
    private String originMd5;

    @ApiModelProperty("共享盘存储路径")
    @TableField("`shared_path`")
    private String sharedPath;

    @ApiModelProperty("目标URL")
    @TableField("`target_url`")
    private String targetUrl;

    @ApiModelProperty("更新时间")
    @TableField("`update_time`")
    private LocalDateTime updateTime;

    @ApiModelProperty("创建时间")
    @TableField("`create_time`")
    private LocalDateTime createTime;

    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Stores any Integer, including null or values outside 0 to 6; nothing here enforces the
     * listed states or the order they move through.
     */
    public void setDumpStatus(Integer dumpStatus) {
        this.dumpStatus = dumpStatus;
    }
    public void setDumpType(String dumpType) {
        this.dumpType = dumpType;
    }
    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
    public void setOriginMd5(String originMd5) {
        this.originMd5 = originMd5;
    }
    public void setSharedPath(String sharedPath) {
        this.sharedPath = sharedPath;
    }
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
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
    public Integer getDumpStatus() {
        return dumpStatus;
    }
    public String getDumpType() {
        return dumpType;
    }
    public String getOriginUrl() {
        return originUrl;
    }
    public String getOriginMd5() {
        return originMd5;
    }
    public String getSharedPath() {
        return sharedPath;
    }
    public String getTargetUrl() {
        return targetUrl;
    }
    public LocalDateTime getUpdateTime() {
        return updateTime;
    }
    public LocalDateTime getCreateTime() {
        return createTime;
    }
}
