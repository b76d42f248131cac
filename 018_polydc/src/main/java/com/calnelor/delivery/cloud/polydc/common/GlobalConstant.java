/*
 * Gives code that cannot receive injection the configured purchaser tenant ID through a static
 * field.
 */
package com.calnelor.delivery.cloud.polydc.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class GlobalConstant {
    // 保存购方租户ID
	public static String PURCHASER_TENANT_ID;
    /**
     * Spring calls this once, when it creates the bean; until then PURCHASER_TENANT_ID is null.
     */
    @Value("${calnelor.janus.tenantId}")
    public void setPurchaserTenantId(String purchaserTenantId) {
    	PURCHASER_TENANT_ID = purchaserTenantId;
    }
}
