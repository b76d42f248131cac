/*
 * Wraps a received core message together with its typed payload and a bean view of its header's
 * others map. The constructor does all conversion up front, so handlers only read ready values
 * through the getters. SealedRecMessageDispatcher builds one instance per dispatch with of,
 * passing the payload class taken from the handler's generic type. The no-argument constructor
 * leaves every field null.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import org.apache.commons.lang3.reflect.TypeUtils;

public class JanusCoreReceiveMsg<T> {
    private T payload;
    private HeaderOther headerOther;
    private com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage;

    public JanusCoreReceiveMsg() {

    }

    /**
     * The message, its header and its payload wrapper are dereferenced without checks, so none of
     * them may be null. The payload class is passed in at runtime because the generic T is erased.
     */
    public JanusCoreReceiveMsg(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage, Class<T> payload) {
        this.sealedRecMessage = sealedRecMessage;
        this.headerOther = BeanUtils.mapToBean(sealedRecMessage.getHeader().getOthers(), HeaderOther.class);
        Object _payload = sealedRecMessage.getPayload().getObj();
        // There are three payload cases. A String is treated as JSON and parsed into the target
        // class, so JSON object text with target InvoiceDto yields an InvoiceDto. An object
        // already of the target type is used as is. Any other object is passed to BeanUtils.copy
        // with the target class.
        if (_payload instanceof String) {
            this.payload = JsonUtils.fromJson((String)_payload, payload);
        } else {
            // TypeUtils.isInstance returns true for a null value when the target is a
            // non-primitive class, so a null payload object is stored as null rather than copied.
            // The cast is unchecked; the instance test is what makes it hold.
            this.payload = TypeUtils.isInstance(_payload, payload) ? (T)_payload : BeanUtils.copy(_payload, payload);
        }
    }

    /**
     * Static factory equivalent to the constructor, letting callers infer T from the class
     * argument.
     */
    public static <T> JanusCoreReceiveMsg<T> of(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage, Class<T> payload) {
        return new JanusCoreReceiveMsg<>(sealedRecMessage, payload);
    }

    public T getPayload() {
        return payload;
    }

    public HeaderOther getHeaderOther() {
        return headerOther;
    }

    public com.calnelor.core.common.domain.SealedRecMessage getSealedRecMessage() {
        return sealedRecMessage;
    }

    /**
     * Flat bean of string properties, populated from the message header's others map by
     * BeanUtils.mapToBean. It has only the default constructor, setters and getters, and carries
     * no logic.
     */
    public static class HeaderOther {
        private String businessBillType;
        private String businessNo;
        private String clientAddress;
        private String code;
        private String customerNo;
        private String eventType;
        private String fourSqsQ;
        private String fourType;
        private String message;
        private String payLoadId;
        private String platformNo;
        private String sellerGroupId;
        private String sqsQueue;
        private String status;
        private String systemOrign;
        private String operationType;

        public void setBusinessBillType(final String businessBillType) {
            this.businessBillType = businessBillType;
        }

        public void setBusinessNo(final String businessNo) {
            this.businessNo = businessNo;
        }

        public void setClientAddress(final String clientAddress) {
            this.clientAddress = clientAddress;
        }

        public void setCode(final String code) {
            this.code = code;
        }

        public void setCustomerNo(final String customerNo) {
            this.customerNo = customerNo;
        }

        public void setEventType(final String eventType) {
            this.eventType = eventType;
        }

        public void setFourSqsQ(final String fourSqsQ) {
            this.fourSqsQ = fourSqsQ;
        }

        public void setFourType(final String fourType) {
            this.fourType = fourType;
        }

        public void setMessage(final String message) {
            this.message = message;
        }

        public void setPayLoadId(final String payLoadId) {
            this.payLoadId = payLoadId;
        }

        public void setPlatformNo(final String platformNo) {
            this.platformNo = platformNo;
        }

        public void setSellerGroupId(final String sellerGroupId) {
            this.sellerGroupId = sellerGroupId;
        }

        public void setSqsQueue(final String sqsQueue) {
            this.sqsQueue = sqsQueue;
        }

        public void setStatus(final String status) {
            this.status = status;
        }

        public void setSystemOrign(final String systemOrign) {
            this.systemOrign = systemOrign;
        }

        public void setOperationType(final String operationType) {
            this.operationType = operationType;
        }

        public String getBusinessBillType() {
            return businessBillType;
        }

        public String getBusinessNo() {
            return businessNo;
        }

        public String getClientAddress() {
            return clientAddress;
        }

        public String getCode() {
            return code;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public String getEventType() {
            return eventType;
        }

        public String getFourSqsQ() {
            return fourSqsQ;
        }

        public String getFourType() {
            return fourType;
        }

        public String getMessage() {
            return message;
        }

        public String getPayLoadId() {
            return payLoadId;
        }

        public String getPlatformNo() {
            return platformNo;
        }

        public String getSellerGroupId() {
            return sellerGroupId;
        }

        public String getSqsQueue() {
            return sqsQueue;
        }

        public String getStatus() {
            return status;
        }

        public String getSystemOrign() {
            return systemOrign;
        }

        public String getOperationType() {
            return operationType;
        }
    }
}
