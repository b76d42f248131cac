// Stand-in for the maker's remote-call data class BusinessBillMain (its fields are columns of the entity that extends it).
package com.calnelor.core.remote.domain.imaging;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BusinessBillMain implements Serializable {

    private Long tenantId;

    private String billCode;

    private String billCodeType;

    private String billCodeSubType;

    private String isBusinessExpenses;

    private String isNeedScan;

    private String purchaserName;

    private String purchaserTaxNo;

    private String userId;

    private String userName;

    private String type;

    private String orgCode;

    private LocalDateTime createTime;

    private BigDecimal totalAmount;

    private String remark;

    private String systemOrig;

    private String status;

    private String handleType;

    private String handleRemark;

    private BigDecimal billAmountWithoutTax;

    private BigDecimal billAmountWithTax;

    private BigDecimal billTaxAmount;

    private Long imageId;

    private String imageUrl;

    private LocalDateTime scanTime;

    private String warningInfo;
}
