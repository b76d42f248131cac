/*
 * Contract for one request type, which receives the message with its payload already converted to
 * T.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.delivery.cloud.common.api.AjaxResult;

@FunctionalInterface
public interface SealedRecMessageHandler<T> {

    AjaxResult process(JanusCoreReceiveMsg<T> janusCoreReceiveMsg);
}
