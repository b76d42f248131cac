/*
 * Holds one row of the opt_key_trace table for MyBatis-Plus. Every column except id is named
 * explicitly and quoted in backticks, and the database assigns the id on insert. A caller fills an
 * instance through the setters and passes it to OptKeyTraceMapper's inherited BaseMapper methods,
 * and loaded rows are read back through the getters. No field is validated here, so any limits on
 * nulls or duplicates come only from the table itself.
 */
package com.calnelor.delivery.cloud.gen.commons.entity;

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
 * 操作键跟踪表Entity
 * </p>
 */
@TableName("opt_key_trace")
@ApiModel(value = "OptKeyTraceEntity对象", description = "操作键跟踪表")
public class OptKeyTraceEntity implements Serializable {

    /**
     * Kept at 1, so serialized instances are not rejected solely because fields were added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 跟踪号
     */
    @ApiModelProperty(value = "跟踪号")
        @TableField("`tid`")
    private String tid;

    /**
     * 顺序号
     */
    @ApiModelProperty(value = "顺序号")
        @TableField("`seq`")
    private Long seq;

    /**
     * 操作码
     */
    @ApiModelProperty(value = "操作码")
        @TableField("`opt`")
    private String opt;

    /**
     * 关键字
     */
    @ApiModelProperty(value = "关键字")
        @TableField("`key`")
    private String key;

    /**
     * MD5(32)
     */
    @ApiModelProperty(value = "MD5(32)")
        @TableField("`md5`")
    private String md5;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
        @TableField("`create_time`")
    private LocalDateTime createTime;

    /**
     * 扩展数据
     */
    @ApiModelProperty(value = "扩展数据")
        @TableField("`extra_data`")
    private String extraData;

    /**
     * 预留字段1
     */
    @ApiModelProperty(value = "预留字段1")
        @TableField("`reserved1`")
    private String reserved1;

    /**
     * 预留字段2
     */
    @ApiModelProperty(value = "预留字段2")
        @TableField("`reserved2`")
    private String reserved2;

    /**
     * 预留字段3
     */
    @ApiModelProperty(value = "预留字段3")
        @TableField("`reserved3`")
    private String reserved3;

    /**
     * Needed only to update or delete a hand-built instance by id; leave it null on insert so the
     * database chooses the key.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * @param tid 跟踪号
     */
    public void setTid(final String tid) {
        this.tid = tid;
    }

    /**
     * @param seq 顺序号
     */
    public void setSeq(final Long seq) {
        // The field is a boxed Long, so a row whose seq column is null yields null rather than
        // zero.
        this.seq = seq;
    }

    /**
     * @param opt 操作码
     */
    public void setOpt(final String opt) {
        this.opt = opt;
    }

    /**
     * @param key 关键字
     */
    public void setKey(final String key) {
        // The column is mapped as `key` in backticks because KEY is a reserved word in MySQL.
        // Removing the quotes from that mapping would break the SQL that MyBatis-Plus generates
        // for this field.
        this.key = key;
    }

    /**
     * @param md5 MD5(32)
     */
    public void setMd5(final String md5) {
        // Stores the string as given. Nothing here computes the hash or checks that it is 32
        // characters long.
        this.md5 = md5;
    }

    /**
     * @param createTime 创建时间
     */
    public void setCreateTime(final LocalDateTime createTime) {
        // No fill annotation is present, so the creation time stays null unless the caller sets it
        // or the column supplies a default.
        this.createTime = createTime;
    }

    /**
     * @param extraData 扩展数据
     */
    public void setExtraData(final String extraData) {
        this.extraData = extraData;
    }

    /**
     * @param reserved1 预留字段1
     */
    public void setReserved1(final String reserved1) {
        this.reserved1 = reserved1;
    }

    /**
     * @param reserved2 预留字段2
     */
    public void setReserved2(final String reserved2) {
        this.reserved2 = reserved2;
    }

    /**
     * @param reserved3 预留字段3
     */
    public void setReserved3(final String reserved3) {
        // All three reserved columns are free-form strings, and this class gives them no meaning.
        this.reserved3 = reserved3;
    }

    public Long getId() {
        // Returns null until the instance has been inserted or loaded from the table.
        return id;
    }

    /**
     * @return 跟踪号
     */
    public String getTid() {
        return tid;
    }

    /**
     * @return 顺序号
     */
    public Long getSeq() {
        return seq;
    }

    /**
     * @return 操作码
     */
    public String getOpt() {
        return opt;
    }

    /**
     * @return 关键字
     */
    public String getKey() {
        return key;
    }

    /**
     * @return MD5(32)
     */
    public String getMd5() {
        return md5;
    }

    /**
     * @return 创建时间
     */
    public LocalDateTime getCreateTime() {
        // LocalDateTime is immutable, so the returned reference cannot change this record.
        return createTime;
    }

    /**
     * @return 扩展数据
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * @return 预留字段1
     */
    public String getReserved1() {
        return reserved1;
    }

    /**
     * @return 预留字段2
     */
    public String getReserved2() {
        return reserved2;
    }

    /**
     * @return 预留字段3
     */
    public String getReserved3() {
        return reserved3;
    }

}
