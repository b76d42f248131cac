// Stand-in for the maker's remote-call data class SalesBillV4Details (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.salesbill;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
public class SalesBillV4Details implements Serializable {

    private Long salesbillId;

    private String salesbillNo;

    private String salesbillItemNo;

    private String itemName;

    private BigDecimal amountWithTax;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal quantity;

    private BigDecimal taxRate;

    private BigDecimal unitPrice;

    private BigDecimal unitPriceWithTax;
}
