/*
 * View object for one key-trace row, exposing the entity's columns as plain properties with
 * Swagger descriptions. Unlike the entity, it holds its extra data as a parsed JSONObject instead
 * of a JSON string. The entity constructor fills the scalar fields by property copy and then
 * parses the extra data. The no-argument constructor leaves every field null for callers that fill
 * it through setters.
 */
package com.calnelor.delivery.cloud.auxiliary.domain;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;

import io.swagger.annotations.ApiModelProperty;

public class OptKeyTrace {

    @ApiModelProperty("跟踪号")
    private String tid;

    @ApiModelProperty("顺序号")
    private Long seq;

    @ApiModelProperty("操作码")
    private String opt;

    @ApiModelProperty("关键字")
    private String key;

    @ApiModelProperty("MD5(32)")
    private String md5;

    @ApiModelProperty("预留字段1")
    private String reserved1;

    @ApiModelProperty("预留字段2")
    private String reserved2;

    @ApiModelProperty("预留字段3")
    private String reserved3;

    /**
     * Parsed form of the entity's extraData text; the entity constructor sets it to a JSONObject
     * that is never null, while the no-arg constructor leaves it null.
     */
    @ApiModelProperty("扩展数据")
    private JSONObject extra;

    /**
     * Copies the entity's matching properties first, then overwrites extra, so any value the copy
     * put in extra is replaced by the parsed one.
     */
    public OptKeyTrace(OptKeyTraceEntity entity) {
        BeanUtils.copyObject(entity, this);
        // When extraData is absent or cannot be turned into a JSONObject, the empty Optional falls
        // back to a new empty object, so getExtra() is safe to read right after this constructor.
        this.extra = JsonUtils.toBean(entity.getExtraData(), JSONObject.class).orElseGet(JSONObject::new);
    }

    public OptKeyTrace() {
    }

    public String getTid() {
        return this.tid;
    }

    public Long getSeq() {
        return this.seq;
    }

    public String getOpt() {
        return this.opt;
    }

    public String getKey() {
        return this.key;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getReserved1() {
        return this.reserved1;
    }

    public String getReserved2() {
        return this.reserved2;
    }

    public String getReserved3() {
        return this.reserved3;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setTid(final String tid) {
        this.tid = tid;
    }

    public void setSeq(final Long seq) {
        this.seq = seq;
    }

    public void setOpt(final String opt) {
        this.opt = opt;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setReserved1(final String reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(final String reserved2) {
        this.reserved2 = reserved2;
    }

    public void setReserved3(final String reserved3) {
        this.reserved3 = reserved3;
    }

    public void setExtra(final JSONObject extra) {
        this.extra = extra;
    }
}
