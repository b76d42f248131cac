/*
 * Wraps one PurchaserVerifyBroadcastEntity as an event payload. The field is public and can be
 * replaced through the setter, and the no-arg constructor leaves it null until set.
 */
package com.calnelor.delivery.cloud.polydc.event;

import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;

public class VerifyBroadcastEvent {

    public PurchaserVerifyBroadcastEntity purchaserVerifyBroadcastEntity;

    public VerifyBroadcastEvent(PurchaserVerifyBroadcastEntity purchaserVerifyBroadcastEntity) {
        this.purchaserVerifyBroadcastEntity = purchaserVerifyBroadcastEntity;
    }

    public PurchaserVerifyBroadcastEntity getPurchaserVerifyBroadcastEntity() {
        return purchaserVerifyBroadcastEntity;
    }

    public void setPurchaserVerifyBroadcastEntity(final PurchaserVerifyBroadcastEntity purchaserVerifyBroadcastEntity) {
        this.purchaserVerifyBroadcastEntity = purchaserVerifyBroadcastEntity;
    }

    public VerifyBroadcastEvent() {
    }
}
