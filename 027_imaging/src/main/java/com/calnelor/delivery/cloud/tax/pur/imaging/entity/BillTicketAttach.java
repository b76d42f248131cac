/*
 * Extends BillItem with a parent image id, letting an attachment such as a sales list point back
 * to the image it belongs to; nothing checks that the link exists.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description: 附 单据父子关系
 */
@ApiModel(value = "BillTicketAttach对象", description = "报销单票据附件")
public class BillTicketAttach extends BillItem {

    @ApiModelProperty(value = "父影像id")
    private Long parentImageId;

    public void setParentImageId(final Long parentImageId) {
        this.parentImageId = parentImageId;
    }

    public Long getParentImageId() {
        return parentImageId;
    }
}
