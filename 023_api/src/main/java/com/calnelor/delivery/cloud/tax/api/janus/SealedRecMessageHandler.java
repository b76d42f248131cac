package com.calnelor.delivery.cloud.tax.api.janus;

@FunctionalInterface
public interface SealedRecMessageHandler<T> {

    void process(JanusCoreReceiveMsg<T> janusCoreReceiveMsg);
}
