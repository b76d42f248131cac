/*
 * MyBatis-Plus row mapping that records one URL to be dumped for an image on a bill: which
 * property held it, its original address and digest, its shared-disk path and the resulting target
 * URL. Two separate status integers track the image and the dump, with their codes listed in the
 * Swagger annotations. Because the class has only plain getters and setters, every state change is
 * made by callers.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "ImagingUrlDump对象", description="")
public class ImagingUrlDump {

    /**
     * With IdType.AUTO, id is left null on insert so the database auto-increment assigns it, and
     * MyBatis-Plus writes the generated key back into this field.
     */
    @ApiModelProperty(value = "主键ID")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "单据号")
    @TableField("`bill_code`")
    private String billCode;

    @ApiModelProperty(value = "影像id")
    @TableField("`image_id`")
    private Long imageId;

    /**
     * This is a nullable Integer, so a row built through the no-arg constructor holds null here,
     * not 0, until the setter runs.
     */
    @ApiModelProperty(value = "影像状态: 0-待处理，1-处理中，3-已处理，4-不正常")
    @TableField("`image_status`")
    private Integer imageStatus;

    @ApiModelProperty(value = "地址的转存id")
    @TableField("`url_dump_id`")
    private Long urlDumpId;

    @ApiModelProperty(value = "地址的属性名")
    @TableField("`url_prop_name`")
    private String urlPropName;

    /**
     * Kept separate from imageStatus, so an image and its URL dump can each sit at different
     * stages; it is also null until set.
     */
    @ApiModelProperty(value = "转存状态: 0-待处理，1-处理中，2-下载中，3-已下载，4-不正常，5-更新中, 6-已完成")
    @TableField("`dump_status`")
    private Integer dumpStatus;

    @ApiModelProperty(value = "转存类型，文件的扩展名")
    @TableField("`dump_type`")
    private String dumpType;

    @ApiModelProperty(value = "原始URL")
    @TableField("`origin_url`")
    private String originUrl;

    /**
     * Expected as a fixed 16-character digest of originUrl. Nothing here computes or checks it, so
     * callers must keep it consistent with originUrl.
     */
    @ApiModelProperty(value = "原始URL的16位MD5")
    @TableField("`origin_md5`")
    private String originMd5;

    @ApiModelProperty(value = "共享盘存储路径")
    @TableField("`shared_path`")
    private String sharedPath;

    @ApiModelProperty(value = "目标URL")
    @TableField("`target_url`")
    private String targetUrl;

    /**
     * The accessors below do plain field access with no validation, so status values outside the
     * documented codes are stored as given.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setImageId(final Long imageId) {
        this.imageId = imageId;
    }

    public void setImageStatus(final Integer imageStatus) {
        this.imageStatus = imageStatus;
    }

    public void setUrlDumpId(final Long urlDumpId) {
        this.urlDumpId = urlDumpId;
    }

    public void setUrlPropName(final String urlPropName) {
        this.urlPropName = urlPropName;
    }

    public void setDumpStatus(final Integer dumpStatus) {
        this.dumpStatus = dumpStatus;
    }

    public void setDumpType(final String dumpType) {
        this.dumpType = dumpType;
    }

    public void setOriginUrl(final String originUrl) {
        this.originUrl = originUrl;
    }

    public void setOriginMd5(final String originMd5) {
        this.originMd5 = originMd5;
    }

    public void setSharedPath(final String sharedPath) {
        this.sharedPath = sharedPath;
    }

    public void setTargetUrl(final String targetUrl) {
        this.targetUrl = targetUrl;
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

    public Integer getImageStatus() {
        return imageStatus;
    }

    public Long getUrlDumpId() {
        return urlDumpId;
    }

    public String getUrlPropName() {
        return urlPropName;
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
}
