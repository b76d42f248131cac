/*
 * Business type code constants, grouped under comments that name a table or topic. Most values
 * equal their field name. The exceptions are IMAGE_UPLOAD_TODO, IMAGE_UPDATE_STATUS,
 * IMAGE_STRUCT_DATA and IMAGE_URL_RETRIVAL, whose values are BILL_TODO, BILL_STATUS, BILL_DATA and
 * IMAGE_URL_DETAIL. Any code that compares stored strings must use these values, not the field
 * names.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

public interface JanusOpBusinessTypeCode {
    /**
     *  DP4_CUSTOM_BILL  发票待办
     */
    String IMAGE_UPLOAD_TODO = "BILL_TODO";
    String IMAGE_UPDATE_STATUS = "BILL_STATUS";
    String IMAGE_STRUCT_DATA = "BILL_DATA" ;
    String IMAGE_URL_UPDATE ="IMAGE_URL_UPDATE";
    /**
     * The field name says RETRIVAL while the value says DETAIL.
     */
    String IMAGE_URL_RETRIVAL ="IMAGE_URL_DETAIL";

    /**
     * jp_original_invoice_mount_mapping   挂载结果
     */
    String IMAGE_FILE_MOUNT = "IMAGE_FILE_MOUNT" ;
    String IMAGE_AUTO_CREATE = "IMAGE_AUTO_CREATE";


    /**
     *jp_transfer_invoice_test  验真
     */
    String INVOICE_UNCHECK_FAIL = "INVOICE_UNCHECK_FAIL";
    String IMAGE_UPDATE_AUDIT_TICKET = "IMAGE_UPDATE_AUDIT_TICKET";


    /**
     * idm-tenant  delivery_invoice_hisync
     */
    String UC_BATCH_SYNC_USERS = "UC_BATCH_SYNC_USERS";
    String UC_SYNC_USER = "UC_SYNC_USER";

    /**
     * jp_transfer_invoice_7    delivery_xforce_invoice_operation
     */
    String INVOICE_INVOICE_ABANDON = "INVOICE_INVOICE_ABANDON";
    String INVOICE_INVOICE_REDFLUSH = "INVOICE_INVOICE_REDFLUSH";
    String INVOICE_OPERATION_TYPE = "INVOICE_OPERATION_TYPE";

    String INVOICE_NOTIFY_EVENTV4 = "INVOICE_NOTIFY_EVENTV4";
    /**
     * 销票管理  delivery_not_special_sales_bill
     */
    String SELLER_SALESBILL_UPLOAD = "SELLER_SALESBILL_UPLOAD";
    String SELLER_SALESBILL_ABANDON = "SELLER_SALESBILL_ABANDON";
    String SELLER_SALESBILL_BILLPUSHV4 = "SELLER_SALESBILL_BILLPUSHV4";
    String SELLER_SALESBILL_AUTOMAKEINOICETYPE = "SELLER_SALESBILL_AUTOMAKEINOICETYPE";

    /**
     * idm-memory  delivery_image_center
     */

    String PURCHASER_INVOICE_SYNC = "PURCHASER_INVOICE_SYNC";
    /**
     * This group's PURCHASER_INVOICE_SYNC value is upper case, so it is a different string from
     * the camel-case queue name of the same field name in JanusQueueNames.
     */
    String INVOICE_AUTH_RESULT = "INVOICE_AUTH_RESULT";
    String INVOICE_AUTH_REQUEST = "INVOICE_AUTH_REQUEST";
    String PURCHASER_INVOICEMNGT_PUSHV4 = "PURCHASER_INVOICEMNGT_PUSHV4";
    String INVOICE_TURN_OUT = "INVOICE_TURN_OUT";

    /**
     * delivery_xforce_invoice_async
     */
    String BUSINESS_STATUS = "BUSINESS_STATUS";
    String INVOICE_PAYMENT_STATUS = "INVOICE_PAYMENT_STATUS";
    String INVOICE_ACCOUNTING_STATUS ="INVOICE_ACCOUNTING_STATUS";


    /**
     * The remaining constants sit under no group heading.
     */
    String LOGISTICS_INFORMATION ="LOGISTICS_INFORMATION";

    String MELETE_DISCERN = "MELETE_DISCERN";

    String INVOICE_POOL_UPLOAD_RESULT_NOTIFY = "INVOICE_POOL_UPLOAD_RESULT_NOTIFY";
}
