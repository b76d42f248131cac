// Stand-in for the maker's remote-call data class SalesBillV4Main (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.salesbill;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class SalesBillV4Main implements Serializable {

    private String salesbillNo;

    private String invoiceType;

    private String sellerNo;

    private String sellerTaxNo;

    private String sellerName;

    private String purchaserName;

    private String systemOrig;

    private String priceMethod;

    private String processStatus;

    private String processResult;

    private String processRemark;

    private String businessBillType;

    private String status;

    private String terminalCode;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private Date createDate;

    private Date updateDate;
}
