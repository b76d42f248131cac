package com.calnelor.delivery.cloud.tax.api.service;

/**
 * Told the outcome of each dispatch bus request.
 */
public interface ISealedMessageCallback {

    void ack(boolean ok, String message);

}
