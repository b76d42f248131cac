package com.calnelor.delivery.cloud.tax.pur.purchaser.domain.param;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Built through builder(), or bound from a message payload through the no-arguments constructor.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoicePoolUploadResultNotifyParam {

    //MQ的唯一消息ID
    private String sqsMessageId;
    //返回信息 成功为"", 失败为失败原因
    private String reason;
    //全拷贝修复文件
    private String original;
    //是否成功  1/0
    private String isSuccess;
    //发票号码
    private String invoiceNo;
    //发票代码
    private String invoiceCode;
    //渠道来源
    private String channelSource;

}
