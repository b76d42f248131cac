/*
 * Holds a received message, as a map with string keys, together with a
 * TowerExternalPurchaserProperties instance. It has only plain getters and setters, with no
 * validation and no other logic.
 */
package com.calnelor.delivery.cloud.polydc.domain;

import com.calnelor.delivery.cloud.tax.pur.purchaser.properties.TowerExternalPurchaserProperties;

import java.util.Map;

@SuppressWarnings("all")
public class AcceptTowerExternalPurchaser {

    /**
     * Keys and value types are not checked here, so callers must know what the map contains.
     */
    private Map<String, Object> message;

    private TowerExternalPurchaserProperties properties;

    public void setMessage(final Map<String, Object> message) {
        this.message = message;
    }

    public void setProperties(final TowerExternalPurchaserProperties properties) {
        this.properties = properties;
    }

    public Map<String, Object> getMessage() {
        return message;
    }

    public TowerExternalPurchaserProperties getProperties() {
        return properties;
    }
}
