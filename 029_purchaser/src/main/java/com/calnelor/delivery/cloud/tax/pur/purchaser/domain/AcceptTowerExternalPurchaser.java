/*
 * Plain mutable holder that pairs a collection of untyped message objects with a
 * TowerExternalPurchaserProperties instance; both fields start null and are set and read only
 * through accessors, with no checks.
 */
package com.calnelor.delivery.cloud.tax.pur.purchaser.domain;

import com.calnelor.delivery.cloud.tax.pur.purchaser.properties.TowerExternalPurchaserProperties;

import java.util.Collection;

public class AcceptTowerExternalPurchaser {

    private Collection<Object> message;

    private TowerExternalPurchaserProperties properties;

    /**
     * Keeps the caller's collection itself, so later changes to it show through getMessage.
     */
    public void setMessage(Collection<Object> message) {
        this.message = message;
    }

    public void setProperties(TowerExternalPurchaserProperties properties) {
        this.properties = properties;
    }

    public Collection<Object> getMessage() {
        return message;
    }

    public TowerExternalPurchaserProperties getProperties() {
        return properties;
    }
}
