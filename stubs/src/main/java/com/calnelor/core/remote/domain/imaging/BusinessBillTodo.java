// Stand-in for the maker's remote-call data class BusinessBillTodo.
package com.calnelor.core.remote.domain.imaging;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
public class BusinessBillTodo {

    private BillMain billMain;

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class BillMain extends BusinessBillMain {

        private Integer billUse;

        private String userCode;

        private String settlementNo;

        /** Callers hold the tenant id as text too. */
        public void setTenantId(String tenantId) {
            setTenantId(tenantId == null ? null : Long.valueOf(tenantId));
        }
    }
}
