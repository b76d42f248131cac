/*
 * Mutable holder for single sign-on logout data: a message, a user code, a current time, a logout
 * URL and a trace id, all kept as strings through plain getters and setters that neither check nor
 * convert values.
 */
package com.calnelor.delivery.cloud.common.properties;

public class SsoLogoutProperties {


    private String message;

    private String userCode;

    /**
     * Kept as a raw string; no time format is parsed or enforced here.
     */
    private String currTime;

    private String logoutUrl;

    private String traceId;

    public String getMessage() {
        return message;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getCurrTime() {
        return currTime;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
