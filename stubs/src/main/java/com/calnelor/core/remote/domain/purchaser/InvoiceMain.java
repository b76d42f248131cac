// Stand-in for the maker's remote-call data class InvoiceMain (purchaser invoice; its fields are
// columns of the entities that extend it).
package com.calnelor.core.remote.domain.purchaser;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class InvoiceMain implements Serializable {

    private String invoiceNo;

    private String invoiceCode;

    private String invoiceType;

    private String checkCode;

    private String paperDrewDate;

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    private BigDecimal turnOutAmount;

    private String purchaserTaxNo;

    private String purchaserAddress;

    private String purchaserTel;

    private String purchaserAddrTel;

    private String purchaserBankName;

    private String purchaserBankAccount;

    private String purchaserBankNameAccount;

    private String sellerAddress;

    private String sellerTel;

    private String sellerAddrTel;

    private String sellerBankName;

    private String sellerBankAccount;

    private String sellerBankNameAccount;

    private String recogInvoiceId;

    private String recogInvoiceImageUrl;

    private String recogDeductionImageUrl;

    private Integer authStatus;

    private String authRemark;

    private Integer chargeUpStatus;

    private String chargeUpNo;

    private String chargeUpPeriod;

    private Integer reportStatus;

    private String reportNo;

    private String businessTag;

    private String customerNo;

    private String senseWord;

    private String remark;

    private String ext5;

    private String ext6;
}
