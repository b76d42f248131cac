/*
 * Decides which name/value pairs EntityDomainExtra applies; wrap can replace a property's stored
 * value.
 */
package com.calnelor.delivery.cloud.common.component;

@FunctionalInterface
public interface EntityDomainFilter {
  boolean accept(EntityDomainExtra extra, String name, Object value);
  default Object wrap(String key, Object newValue, Object oldValue) {
    return newValue;
  }
}
