package com.calnelor.delivery.cloud.gen.logistics.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 *  物流追踪表实体类
 * </p>
 */
@TableName("logistics_main")
@ApiModel(value="LogisticsMainEntity对象", description="")
public class LogisticsMainEntity implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID=1L;

    /**
     * The database assigns the key on insert, and MyBatis-Plus writes it back here. Detail rows
     * refer to it through a Long mainId, so the two types must stay compatible.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Stored as text, so match against the strings "1" to "5"; "2" marks a package that needs no
     * sending.
     */
    @ApiModelProperty(value = "业务物流状态1-待寄送，2-无需寄送，3-寄送中，4-异常，5-已签收")
    private String businessLgtStatus;

    @ApiModelProperty(value = "业务签收人")
    private String businessSignName;

    /**
     * This sign time belongs to the business side and is kept apart from the courier's own sign
     * time below.
     */
    @ApiModelProperty(value = "业务物流签收时间")
    private LocalDateTime businessSignTime;

    @ApiModelProperty(value = "月结卡号")
    private String custCard;

    @ApiModelProperty(value = "目的地代码")
    private String destinationCode;

    @ApiModelProperty(value = "快递公司编码")
    private String expressCode;

    @ApiModelProperty(value = "快递公司名称")
    private String expressName;

    @ApiModelProperty(value = "快递公司物流签收时间")
    private LocalDateTime expressSignTime;

    /**
     * Stored as text; only "1" means the order was placed online, while "2" and "3" are handled
     * outside the courier.
     */
    @ApiModelProperty(value = "选择的快递类型:1-在线下单，2-自己联系物流  3-自送")
    private String expressType;

    @ApiModelProperty(value = "订单号")
    private String orderNo;

    /**
     * Only "1" and "9" are defined, and "9" marks a cancelled parcel, which is still stored as a
     * row.
     */
    @ApiModelProperty(value = "包裹状态：1-正常 9-取消")
    private String parcelStatus;

    @ApiModelProperty(value = "付款方式:1-寄方付，2-收方付，3-第三方付")
    private String payMethod;

    @ApiModelProperty(value = "收件方详细地址")
    private String receiverAddr;

    @ApiModelProperty(value = "收件方公司名称")
    private String receiverCompanyName;

    @ApiModelProperty(value = "收件方名称")
    private String receiverName;

    @ApiModelProperty(value = "收件方电话")
    private String receiverTel;

    @ApiModelProperty(value = "寄件方地址")
    private String senderAddr;

    @ApiModelProperty(value = "寄件方公司名称")
    private String senderCompanyName;

    @ApiModelProperty(value = "寄件方名称")
    private String senderName;

    @ApiModelProperty(value = "寄件方电话")
    private String senderTel;

    /**
     * This field has no API description; it maps by name to sender_time, as the two timestamps
     * below map to create_time and update_time.
     */
    private LocalDateTime senderTime;

    @ApiModelProperty(value = "运单号")
    private String waybillNo;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * No fill annotation is present, so these timestamps are written only when a caller sets them.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    @ApiModelProperty(value = "推送时间")
    private LocalDateTime pushDate;

    /**
     * Unlike the other status codes this is an Integer, so compare with the numbers -1, 0 and 1.
     * -1 marks a failed push and 0 one still waiting.
     */
    @ApiModelProperty(value = "推送业务系统状态：-1-推送失败，0-待推送，1-推送成功")
    private Integer pushStatus;

    /**
     * Holds the outcome text of the last push, read together with pushStatus and pushDate.
     */
    @ApiModelProperty(value = "推送结果")
    private String pushResult;


    /**
     * Fields are boxed, so null means not set; under MyBatis-Plus's default field strategy, null
     * fields are left out of insert and update-by-id statements.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setBusinessLgtStatus(String businessLgtStatus) {
        this.businessLgtStatus = businessLgtStatus;
    }

    public void setBusinessSignName(String businessSignName) {
        this.businessSignName = businessSignName;
    }

    public void setBusinessSignTime(LocalDateTime businessSignTime) {
        this.businessSignTime = businessSignTime;
    }

    public void setCustCard(String custCard) {
        this.custCard = custCard;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressSignTime(LocalDateTime expressSignTime) {
        this.expressSignTime = expressSignTime;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParcelStatus(String parcelStatus) {
        this.parcelStatus = parcelStatus;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public void setReceiverCompanyName(String receiverCompanyName) {
        this.receiverCompanyName = receiverCompanyName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    public void setSenderCompanyName(String senderCompanyName) {
        this.senderCompanyName = senderCompanyName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderTel(String senderTel) {
        this.senderTel = senderTel;
    }

    public void setSenderTime(LocalDateTime senderTime) {
        this.senderTime = senderTime;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public void setPushDate(LocalDateTime pushDate) {
        this.pushDate = pushDate;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setPushResult(String pushResult) {
        this.pushResult = pushResult;
    }

    public Long getId() {
        return id;
    }

    public String getBusinessLgtStatus() {
        return businessLgtStatus;
    }

    public String getBusinessSignName() {
        return businessSignName;
    }

    public LocalDateTime getBusinessSignTime() {
        return businessSignTime;
    }

    public String getCustCard() {
        return custCard;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public LocalDateTime getExpressSignTime() {
        return expressSignTime;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParcelStatus() {
        return parcelStatus;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public String getReceiverCompanyName() {
        return receiverCompanyName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public String getSenderCompanyName() {
        return senderCompanyName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public LocalDateTime getSenderTime() {
        return senderTime;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public String getRemark() {
        return remark;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public LocalDateTime getPushDate() {
        return pushDate;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    public String getPushResult() {
        return pushResult;
    }
}
