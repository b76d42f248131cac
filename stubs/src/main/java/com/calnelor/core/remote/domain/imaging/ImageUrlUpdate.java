// Stand-in for the maker's remote-call data class ImageUrlUpdate.
package com.calnelor.core.remote.domain.imaging;

import lombok.Data;

@Data
public class ImageUrlUpdate {

    private Long imageId;

    private String imageUrl;

    private String ofdUrl;

    private Long tenantId;

    /** Callers hold the tenant id as text too. */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId == null ? null : Long.valueOf(tenantId);
    }

    /** And as a number (027 ImageUrlServiceImpl). */
    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }
}
