package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.calnelor.delivery.cloud.auxiliary.xxljob.AbstractXxlJobParam;
import com.calnelor.delivery.cloud.common.util.JsonUtils;

import java.util.Map;

/**
 * Parameters for the ticket status job. A non-blank billCode limits the query to that bill.
 */
public class TicketStautsJobParam extends AbstractXxlJobParam {

    private String billCode;

    private SaaSRequest saaSRequest;

    /**
     * Serialises the whole param as JSON, so logged output includes billCode and saaSRequest.
     */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setSaaSRequest(final SaaSRequest saaSRequest) {
        this.saaSRequest = saaSRequest;
    }

    public String getBillCode() {
        return billCode;
    }

    public SaaSRequest getSaaSRequest() {
        return saaSRequest;
    }

    static class SaaSRequest{
        private String url;
        private Map<String,Object> header;
        private Map<String,Object> body;
    }
}
