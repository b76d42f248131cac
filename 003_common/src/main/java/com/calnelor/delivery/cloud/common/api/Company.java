/*
 * Plain company record with Swagger property descriptions for its id, name, taxpayer
 * identification number, code, short name and auto-check flag. The getters and setters just read
 * and write the fields with no validation or defaults, so every field can be null.
 */
package com.calnelor.delivery.cloud.common.api;

import io.swagger.annotations.ApiModelProperty;

public class Company {

  @ApiModelProperty("公司ID")
  private Integer id;

  @ApiModelProperty("公司名称")
  private String companyName;

  @ApiModelProperty("纳税人识别号")
  private String companyTaxNo;

  @ApiModelProperty("公司编码")
  private String companyCode;

  @ApiModelProperty("公司简称")
  private String shortName;

  /**
   * Integer flag: per its description 1 enables automatic checking and 0 means none; other values
   * are not rejected.
   */
  @ApiModelProperty("自动勾选（1：:自选勾选，0：无）")
  private Integer checkAuth;

  public Integer getId() {
    return id;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getCompanyTaxNo() {
    return companyTaxNo;
  }

  public String getCompanyCode() {
    return companyCode;
  }

  public String getShortName() {
    return shortName;
  }

  public Integer getCheckAuth() {
    return checkAuth;
  }

  public void setId(final Integer id) {
    this.id = id;
  }

  public void setCompanyName(final String companyName) {
    this.companyName = companyName;
  }

  public void setCompanyTaxNo(final String companyTaxNo) {
    this.companyTaxNo = companyTaxNo;
  }

  public void setCompanyCode(final String companyCode) {
    this.companyCode = companyCode;
  }

  public void setShortName(final String shortName) {
    this.shortName = shortName;
  }

  public void setCheckAuth(final Integer checkAuth) {
    this.checkAuth = checkAuth;
  }
}
