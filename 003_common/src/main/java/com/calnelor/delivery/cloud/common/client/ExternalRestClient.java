/*
 * Empty subtype of IRestClient that adds no calls of its own.
 */
package com.calnelor.delivery.cloud.common.client;

public interface ExternalRestClient extends IRestClient {

}
