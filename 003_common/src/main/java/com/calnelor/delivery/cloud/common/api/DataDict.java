/*
 * Serializable data dictionary entry: a type code groups entries, and each has its own code,
 * display name, value and an Integer fixed flag, read and written through plain accessors.
 */
package com.calnelor.delivery.cloud.common.api;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * <p>
 * 数据字典
 * </p>
 *
 */
@ApiModel(value = "数据字典", description = "")
public class DataDict implements Serializable {

    /**
     * 代码类型代码
     */
    private String typeCode;


    /**
     * 代码
     */
    private String code;


    /**
     * 代码名称
     */
    private String name;


    /**
     * 代码值
     */
    private String value;


    private Integer fixed;

    /**
     * Example: type "SEX", code "1", name "Male" and value "M" give "[SEX][1]Male(M)"; any field
     * left unset prints as null.
     */
    @Override
    public String toString() {
        // 类型:编号 姓名(值)
        return String.format("[%s][%s]%s(%s)", typeCode, code, name, value);
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setTypeCode(final String typeCode) {
        this.typeCode = typeCode;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public void setFixed(final Integer fixed) {
        this.fixed = fixed;
    }

    public String getCode() {
        return this.code;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public Integer getFixed() {
        return this.fixed;
    }
}
