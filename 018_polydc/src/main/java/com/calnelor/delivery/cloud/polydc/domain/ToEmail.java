package com.calnelor.delivery.cloud.polydc.domain;

import lombok.Data;

/**
 * One mail as ToMailUtil sends it: recipients, copies, subject and HTML content.
 */
@Data
public class ToEmail {
    //收件人
    private String[] tos;
    //抄送人
    private String[] ccs;
    //主题
    private String subject;
    //正文
    private String content;
}
