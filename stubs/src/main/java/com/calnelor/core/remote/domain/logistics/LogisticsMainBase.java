// Stand-in for the maker's remote-call data class LogisticsMainBase: the logistics fields of an
// inbound message, copied by name onto the logistics_main row.
package com.calnelor.core.remote.domain.logistics;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class LogisticsMainBase {

    private String waybillNo;

    private String businessLgtStatus;

    private String businessSignName;

    private LocalDateTime businessSignTime;

    private String custCard;

    private String destinationCode;

    private String expressCode;

    private String expressName;

    private LocalDateTime expressSignTime;

    private String expressType;

    private String orderNo;

    private String parcelStatus;

    private String payMethod;

    private String receiverAddr;

    private String receiverCompanyName;

    private String receiverName;

    private String receiverTel;

    private String senderAddr;

    private String senderCompanyName;

    private String senderName;

    private String senderTel;

    private LocalDateTime senderTime;

    private String remark;
}
