/*
 * Declares an empty request type that has no fields or methods.
 */
package com.calnelor.delivery.cloud.polydc.common;

public class MydcSystemRequest {
}
