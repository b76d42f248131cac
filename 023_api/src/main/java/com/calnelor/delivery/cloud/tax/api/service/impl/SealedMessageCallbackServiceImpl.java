/*
 * Implements the dispatch bus callback by logging only. A success is logged at debug and a failure
 * at warn, with the bus message; nothing is stored or retried.
 */
package com.calnelor.delivery.cloud.tax.api.service.impl;

import com.calnelor.delivery.cloud.tax.api.service.ISealedMessageCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Logs the outcome of each dispatch bus request.
 */
@Service
public class SealedMessageCallbackServiceImpl implements ISealedMessageCallback {

    private static final Logger log = LoggerFactory.getLogger(SealedMessageCallbackServiceImpl.class);

    @Override
    public void ack(boolean ok, String message) {
        // Failures go to warn so they still show when debug logging is off.
        if (ok) {
            log.debug("dispatch bus ack ok - {}", message);
        } else {
            log.warn("dispatch bus ack fail - {}", message);
        }
    }
}
