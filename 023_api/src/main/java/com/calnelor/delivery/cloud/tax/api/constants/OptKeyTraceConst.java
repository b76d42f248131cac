/*
 * Trace key constants; each value is the same text as its field name.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

public interface OptKeyTraceConst {

    /**
     * 调用算法结果保存
     */
    String IMG_BILL_SAVE = "IMG_BILL_SAVE";

    String PUR_VAT_SYNC = "PUR_VAT_SYNC";

}
