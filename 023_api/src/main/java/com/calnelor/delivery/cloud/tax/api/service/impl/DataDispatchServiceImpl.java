/*
 * Hands each dispatch request to the transaction event publisher, which is given a closure that
 * calls DataDispatchExecutor.
 */
package com.calnelor.delivery.cloud.tax.api.service.impl;

import com.calnelor.delivery.cloud.tax.api.service.IDataDispatchService;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchExecutor;
import com.calnelor.delivery.cloud.transaction.TransactionEventPublisher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataDispatchServiceImpl implements IDataDispatchService {

    private static final Logger log = LoggerFactory.getLogger(DataDispatchServiceImpl.class);

    @Autowired
    private TransactionEventPublisher transactionEventPublisher;

    @Autowired
    private DataDispatchExecutor dataDispatchExecutor;

    @Override
    public void doDispatch(String evtname, String keyword, Object... args) {
        // The lambda captures the args array by reference, so later changes made to that array by
        // the caller are visible whenever the publisher runs it.
        transactionEventPublisher.callAfterCommitAsync(() -> dataDispatchExecutor.doDispatch(evtname, keyword, args));
    }
}
