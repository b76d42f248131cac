/*
 * Holds string constants, each marked in its comment as a RequestKey, that name the push and
 * callback addresses a request can carry. The interface defines only these five constants and
 * declares no methods.
 */
package com.calnelor.delivery.cloud.polydc.constant;

public interface RemoteInterface {

    /**
     * 请求提交推送地址,RequestKey
     */
    String INVOICE_PUSH_URL = "invoicePushUrl";

    /**
     * 红字确认信息返回结果推送地址,RequestKey
     */
    String RED_RESULT_URL = "redResultUrl";

    /**
     * 发票作废结果推送地址,RequestKey
     */
    String INVALID_RESULT_URL = "invalidResultUrl";

    /**
     * 销方业务单反馈地址,RequestKey
     */
    String SALES_BILL_FEEDBACK_URL = "salesBillFeedbackUrl";

    /**
     * 自动开票类型回调地址,RequestKey
     */
    String AUTO_MAKE_INOICE_TYPE_URL = "autoMakeInoiceTypeUrl";
}
