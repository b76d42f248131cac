/*
 * Groups the fixed vocabularies for operation records: numbered operation stages, numbered outcome
 * states, and string keys for invocation identifiers and business types. The two enums print as
 * "code-description", and the two interfaces hold string constants.
 */
package com.calnelor.delivery.cloud.tax.api.constants;

import java.util.StringJoiner;

public final class AopOperationEnum {

    /**
     * 定义了操作的不同节点
     */
    public enum OperateType {
        /**
         * Codes are grouped by tens: 10 receive, 21-23 upload sub-steps, 30 upload, 33/35/37
         * platform HTTP, 40 persist, 50 feedback, 61-63 dispatch sub-steps, 70 dispatch. All
         * fourteen codes are distinct, and a new constant should keep that so a code still names
         * one stage.
         */
        RECEIVE(10, "业务系统请求"),
        UPLOAD1(21, "上传操作1"),
        UPLOAD2(22, "上传操作2"),
        UPLOAD3(23, "上传操作3"),
        UPLOAD(30, "上传平台(属地)"),
        JANUS_HTTP(33, "发送请求到平台"),
        JANUS_HTTP_GET(35, "发送请求到平台(GET)"),
        JANUS_HTTP_POST(37, "发送请求到平台(POST)"),
        PERSIST(40, "持久化"),
        FEEDBACK(50, "平台反馈(属地)"),
        DISPATCH1(61, "分发操作1"),
        DISPATCH2(62, "分发操作2"),
        DISPATCH3(63, "分发操作3"),
        DISPATCH(70, "分发业务系统"),;

        OperateType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        @Override
        public String toString() {
            // Joins the code and description with a hyphen and adds no prefix or suffix, so
            // PERSIST prints as 40-持久化.
            return new StringJoiner("-", "", "")
                    .add(type + "")
                    .add(desc)
                    .toString();
        }

        /**
         * Package-private and set only by the constructor; code outside this package reads them
         * through the getters.
         */
        int type;
        String desc;

        public int getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 对象操作状态
     */
    public enum OperateState {
        //初始状态
        INITIAL(0, "初始"),
        //成功
        SUCCESS(200, "成功"),
        //失败
        FAILURE(500, "失败");

        int state;
        String desc;

        OperateState(int state, String desc) {
            this.state = state;
            this.desc = desc;
        }

        @Override
        public String toString() {
            // Uses the same hyphen format as OperateType, so FAILURE prints as 500-失败.
            return new StringJoiner("-", "", "")
                    .add(state + "")
                    .add(desc)
                    .toString();
        }

        public int getState() {
            return state;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 执行唯一标识
     */
    public interface InvokeIdentifier {

        /**
         * Each value equals its constant name, so a stored string maps back by name. JANUS_HTTP,
         * JANUS_HTTP_GET and JANUS_HTTP_POST match the OperateType constants of the same names.
         */
        String GLOBAL_FEEDBACK = "GLOBAL_FEEDBACK";

        String GLOBAL_DISPATCH = "GLOBAL_DISPATCH";

        String GLOBAL_RECEIVE = "GLOBAL_RECEIVE";

        String GLOBAL_UPLOAD = "GLOBAL_UPLOAD";

        String JANUS_HTTP = "JANUS_HTTP";
        String JANUS_HTTP_GET = "JANUS_HTTP_GET";
        String JANUS_HTTP_POST = "JANUS_HTTP_POST";
    }

    /**
     * Plain string keys whose values equal their constant names; no enum checks them, so any
     * string compiles where one is expected.
     */
    public interface BusinessTypeCode {
        String BILL_TODO = "BILL_TODO";
        String BILL_STATUS = "BILL_STATUS";
        String BILL_DATA = "BILL_DATA";
        String IMAGE_URL_UPDATE = "IMAGE_URL_UPDATE";
        String INVOICE_AUTH_RESULT = "INVOICE_AUTH_RESULT";
        String INVOICE_AUTH_REQUEST = "INVOICE_AUTH_REQUEST";
        String INVOICE_INVOICE_ABANDON = "INVOICE_INVOICE_ABANDON";
        String INVOICE_INVOICE_REDFLUSH = "INVOICE_INVOICE_REDFLUSH";
        String INVOICE_OPERATION_TYPE = "INVOICE_OPERATION_TYPE";
        String SELLER_SALESBILL_UPLOAD = "SELLER_SALESBILL_UPLOAD";
        String SELLER_SALESBILL_BILLPUSHV4 = "SELLER_SALESBILL_BILLPUSHV4";
        String PURCHASER_INVOICEMNGT_PUSHV4 = "PURCHASER_INVOICEMNGT_PUSHV4";
        String INVOICE_TURN_OUT = "INVOICE_TURN_OUT";
        String IMAGE_URL_DETAIL = "IMAGE_URL_DETAIL";
        String BUSINESS_STATUS = "BUSINESS_STATUS";
    }
}
