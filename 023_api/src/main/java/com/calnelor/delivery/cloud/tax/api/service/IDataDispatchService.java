/*
 * A contract to dispatch an event name and keyword with arguments.
 */
package com.calnelor.delivery.cloud.tax.api.service;

public interface IDataDispatchService {

    void doDispatch(String evtname, String keyword, Object... args);

}
