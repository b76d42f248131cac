/*
 * Maps one row of the bill_image_url table. It holds an image's ID, parent image ID, type, URL and
 * update time on top of the inherited ID, batch number and bill code. Service lookups and
 * controller responses carry records of this type. Its string form, equality and hash are each
 * written out over the five fields declared here.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

/**
 * <p>
 * 单据影像表
 * </p>
 *
 */
@TableName("bill_image_url")
@ApiModel(value = "BillImageUrl对象", description = "单据影像表")
public class BillImageUrl extends BillBatch {

  private static final long serialVersionUID = 1L;

  @ApiModelProperty("影像id")
  private Long imageId;

  @ApiModelProperty("父影像ID")
  private Long parentImageId;

  @ApiModelProperty("影像类型,bill-单据")
  private String imageType;

  @ApiModelProperty("影像url")
  private String imageUrl;

  @ApiModelProperty("更新时间")
  private LocalDateTime updateTime;

  public Long getImageId() {
    return imageId;
  }

  public Long getParentImageId() {
    return parentImageId;
  }

  public String getImageType() {
    return imageType;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public LocalDateTime getUpdateTime() {
    return updateTime;
  }

  public void setImageId(final Long imageId) {
    this.imageId = imageId;
  }

  public void setParentImageId(final Long parentImageId) {
    this.parentImageId = parentImageId;
  }

  public void setImageType(final String imageType) {
    this.imageType = imageType;
  }

  public void setImageUrl(final String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setUpdateTime(final LocalDateTime updateTime) {
    this.updateTime = updateTime;
  }

  @Override
  public String toString() {
    // Only this class's own fields are printed; the inherited ID, batch number and bill code do
    // not appear.
    return "BillImageUrl(imageId=" + this.getImageId() + ", parentImageId=" + this.getParentImageId() + ", imageType=" + this.getImageType() + ", imageUrl=" + this.getImageUrl() + ", updateTime=" + this.getUpdateTime() + ")";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BillImageUrl)) {
      return false;
    }
    final BillImageUrl other = (BillImageUrl) o;
    // canEqual lets a subclass that overrides it refuse equality. This keeps the check symmetric
    // when one side is a subclass.
    if (!other.canEqual(this)) {
      return false;
    }
    // Each field is compared null-safely: two nulls match, but a null against a value does not.
    // The inherited id, batchNo and billCode are never compared, so rows of different bills with
    // identical image fields count as equal.
    final Object this$imageId = this.getImageId();
    final Object other$imageId = other.getImageId();
    if (this$imageId == null ? other$imageId != null : !this$imageId.equals(other$imageId)) {
      return false;
    }
    final Object this$parentImageId = this.getParentImageId();
    final Object other$parentImageId = other.getParentImageId();
    if (this$parentImageId == null ? other$parentImageId != null : !this$parentImageId.equals(other$parentImageId)) {
      return false;
    }
    final Object this$imageType = this.getImageType();
    final Object other$imageType = other.getImageType();
    if (this$imageType == null ? other$imageType != null : !this$imageType.equals(other$imageType)) {
      return false;
    }
    final Object this$imageUrl = this.getImageUrl();
    final Object other$imageUrl = other.getImageUrl();
    if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) {
      return false;
    }
    final Object this$updateTime = this.getUpdateTime();
    final Object other$updateTime = other.getUpdateTime();
    if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof BillImageUrl;
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects get equal hashes. A null
    // field adds 43, and int overflow wraps silently. Example: starting from 1, a null imageId
    // gives 1*59+43=102, then a null parentImageId gives 102*59+43=6061.
    final int PRIME = 59;
    int result = 1;
    final Object $imageId = this.getImageId();
    result = result * PRIME + ($imageId == null ? 43 : $imageId.hashCode());
    final Object $parentImageId = this.getParentImageId();
    result = result * PRIME + ($parentImageId == null ? 43 : $parentImageId.hashCode());
    final Object $imageType = this.getImageType();
    result = result * PRIME + ($imageType == null ? 43 : $imageType.hashCode());
    final Object $imageUrl = this.getImageUrl();
    result = result * PRIME + ($imageUrl == null ? 43 : $imageUrl.hashCode());
    final Object $updateTime = this.getUpdateTime();
    result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
    return result;
  }
}
