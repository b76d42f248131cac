// Stand-in for the maker's remote-call data class VerifyRequest.
package com.calnelor.core.remote.domain;

import lombok.Data;

@Data
public class VerifyRequest {

    private String invoiceNo;

    private String invoiceCode;

    private String checkCode;

    private String paperDrewDate;

    private String serialNo;

    private Double amountWithoutTax;
}
