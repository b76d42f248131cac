// Stand-in for the maker's remote-call data class LogisticsDetailsBase: one goods line of an
// inbound logistics message, copied by name onto a logistics_details row.
package com.calnelor.core.remote.domain.logistics;

import lombok.Data;

@Data
public class LogisticsDetailsBase {

    private String goodsCode;

    private String goodsName;

    private String goodsOrig;

    private String goodsType;

    private String goodsUrl;

    private String invoiceCode;

    private String invoiceNo;

    private String invoiceSheet;

    private String invoiceType;

    private String paperDrewDate;

    private String receiverRemark;

    private String remark;
}
