// Stand-in for the maker's remote-call data class TurnOutRequest (filled by a bean copy from the
// project's turn-out entity).
package com.calnelor.core.remote.domain.purchaser;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class TurnOutRequest {

    private String businessNo;

    private String invoiceNo;

    private String invoiceCode;

    private Integer turnOutStatus;

    private Integer turnOutType;

    private BigDecimal turnOutAmount;

    private String turnOutPeriod;

    private String turnOutRemark;

    private String turnOutCancel;

    private String systemOrig;
}
