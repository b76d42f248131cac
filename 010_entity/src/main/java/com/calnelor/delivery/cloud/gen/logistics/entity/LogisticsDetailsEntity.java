package com.calnelor.delivery.cloud.gen.logistics.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 *  物流清单物品明实体类
 * </p>
 */
@TableName("logistics_details")
@ApiModel(value="LogisticsDetailsEntity对象", description="")
public class LogisticsDetailsEntity implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID=1L;

    /**
     * The database assigns the key on insert, so leave it null before saving; MyBatis-Plus writes
     * the generated value back into this field afterwards.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * Holds the id of the owning logistics_main row, a Long there as here.
     */
    @ApiModelProperty(value = "主表ID")
    private Long mainId;

    @ApiModelProperty(value = "物品ID")
    private String goodsCode;

    @ApiModelProperty(value = "物品名称")
    private String goodsName;

    /**
     * Stored as text, so match against the strings "1" to "5", not numbers.
     */
    @ApiModelProperty(value = "物品来源：1-销项业务单，2-开票，3-退票，4-物流退件,5-补发件")
    private String goodsOrig;

    @ApiModelProperty(value = "物品类型：1-封面，2-发票，3-附件，4-销货清单 5-业务单")
    private String goodsType;

    @ApiModelProperty(value = "物品影像url")
    private String goodsUrl;

    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    /**
     * "3" means both copies are present, not a third copy; "0" means none.
     */
    @ApiModelProperty(value = "发票联次:0-空，1-抵扣联，2-发票联 3-两联均有")
    private String invoiceSheet;

    @ApiModelProperty(value = "发票类型： 增值税专用发票-s，增值税普通发票-c，增值税电子普通发票-ce")
    private String invoiceType;

    /**
     * Kept as a plain string, so no date format is checked or converted here.
     */
    @ApiModelProperty(value = "开票日期")
    private String paperDrewDate;

    @ApiModelProperty(value = "收件备注")
    private String receiverRemark;

    @ApiModelProperty(value = "备注")
    private String remark;


    /**
     * Fields are boxed, so null means not set; under MyBatis-Plus's default field strategy, null
     * fields are left out of insert and update-by-id statements.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsOrig(String goodsOrig) {
        this.goodsOrig = goodsOrig;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceSheet(String invoiceSheet) {
        this.invoiceSheet = invoiceSheet;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setPaperDrewDate(String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setReceiverRemark(String receiverRemark) {
        this.receiverRemark = receiverRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public Long getMainId() {
        return mainId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsOrig() {
        return goodsOrig;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceSheet() {
        return invoiceSheet;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getPaperDrewDate() {
        return paperDrewDate;
    }

    public String getReceiverRemark() {
        return receiverRemark;
    }

    public String getRemark() {
        return remark;
    }
}
