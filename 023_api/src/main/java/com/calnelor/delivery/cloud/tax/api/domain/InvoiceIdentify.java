/*
 * Carries an invoice number and code plus free-form extra data, described for Swagger, with Lombok
 * getters, setters and a no-argument constructor.
 */
package com.calnelor.delivery.cloud.tax.api.domain;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel(value = "发票标识对象", description = "发票标识")
@Getter
@Setter
@NoArgsConstructor
public class InvoiceIdentify {
    /**
     * 发票号码
     */
    @ApiModelProperty(value = "发票号码")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @ApiModelProperty(value = "发票代码")
    private String invoiceCode;

    /**
     * 扩展数据
     */
    @ApiModelProperty(value = "扩展数据")
    private JSONObject extraData = new JSONObject();

    /**
     * The extraData initializer runs for both constructors, so it starts as an empty JSONObject
     * unless a setter replaces it.
     */
    public InvoiceIdentify(String invoiceNo, String invoiceCode) {
        this.invoiceNo = invoiceNo;
        this.invoiceCode = invoiceCode;
    }
}
