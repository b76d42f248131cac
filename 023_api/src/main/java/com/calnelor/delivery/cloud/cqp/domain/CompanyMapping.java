package com.calnelor.delivery.cloud.cqp.domain;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 公司映射: a company of the Kingdee system (by its Kingdee code) in the platform and in INCA.
 */
@Data
public class CompanyMapping {

    @ApiModelProperty("公司名称")
    private String companyName;

    @ApiModelProperty("纳税人识别号")
    private String companyTaxNo;

    @ApiModelProperty("英克系统编码")
    private String incaSystemCode;

    @ApiModelProperty("英克公司编码")
    private String incaCompanyCode;
}
