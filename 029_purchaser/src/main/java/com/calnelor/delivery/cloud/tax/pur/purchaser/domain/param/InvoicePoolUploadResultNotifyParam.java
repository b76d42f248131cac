package com.calnelor.delivery.cloud.tax.pur.purchaser.domain.param;

import lombok.Builder;
import lombok.Data;

/**
 * Data and Builder together leave only the all-arguments constructor that Builder generates, so
 * instances are made through builder().
 */
@Data
@Builder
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
