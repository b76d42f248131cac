/*
 * A single-method contract that runs one dispatch and returns a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.api.service;

import com.calnelor.delivery.cloud.common.api.GlobalResult;

@FunctionalInterface
public interface IDataDispatchInvoker {

    GlobalResult doInvoke(Object... args);

}
