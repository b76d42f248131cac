// Stand-in for the maker's remote-call data class InvoiceAutoMakeResponse.
package com.calnelor.core.remote.domain.sellerInvoice;

import java.util.List;

import lombok.Data;

@Data
public class InvoiceAutoMakeResponse {

    private String code;

    private String msg;

    private String salesBillNos;

    private List<Processlist> processlist;

    @Data
    public static class Processlist {

        private String errorMsg;
    }
}
