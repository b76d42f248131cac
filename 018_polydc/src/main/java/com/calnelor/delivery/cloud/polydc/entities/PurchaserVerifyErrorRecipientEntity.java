/*
 * Maps one row of purchaser_verify_error_recipient, a mail configuration holding a template id,
 * recipient and copy addresses, subject and body for verification-failure mails. Lombok generates
 * getters and setters. @Accessors is used without chain, so the setters return void and cannot be
 * chained like the other entities' setters.
 */
package com.calnelor.delivery.cloud.polydc.entities;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * PurchaserVerifyErrorRecipientEntity对象
 * </p>
 */
@Accessors
@Setter
@Getter
@TableName("purchaser_verify_error_recipient")
@ApiModel(value = "PurchaserVerifyErrorRecipientEntity对象", description = "验真失败邮件，邮件收件人配置")
public class PurchaserVerifyErrorRecipientEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Database auto-increment key, typed Integer rather than Long, so it is null before insert.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    
    @ApiModelProperty(value = "模板ID")
    @TableField(value = "`template_id`")
    private Integer templateId;
    
    /**
     * Several addresses share one comma-separated string, as in to1,to2, and splitting them is
     * left to whoever reads the field. The same holds for ccs.
     */
    @ApiModelProperty(value = "收件人邮箱数组,格式:to1,to2")
    @TableField(value = "`tos`")
    private String tos;
    
    @ApiModelProperty(value = "抄送人邮箱数组,格式:cc1,cc2")
    @TableField(value = "`ccs`")
    private String ccs;
    
    @ApiModelProperty(value = "邮件主题")
    @TableField(value = "`subject`")
    private String subject;
    
    @ApiModelProperty(value = "邮件正文")
    @TableField(value = "`content`")
    private String content;
    
}
