/*
 * Integer codes for an operation record's operateType, grouped by the inline comments; numbered
 * variants 21–25 and 61–65 sit beside the plain UPLOAD and DISPATCH codes.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

public interface AopOpOperateType {
    // 接受
    int RECEIVE = 10;
    // 上传
    int UPLOAD1 = 21;
    int UPLOAD2 = 22;
    int UPLOAD3 = 23;
    int UPLOAD4 = 24;
    int UPLOAD5 = 25;
    int UPLOAD = 30;
    // 持久化
    int PERSIST = 40;
    // 再触发
    int RESEND = 97;
    // 校验
    int VALIDATE = 99;
    // 反馈
    int FEEDBACK = 50;
    // 调度
    int DISPATCH1 = 61;
    int DISPATCH2 = 62;
    int DISPATCH3 = 63;
    int DISPATCH4 = 64;
    int DISPATCH5 = 65;
    int DISPATCH = 70;
}
