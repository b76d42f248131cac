/*
 * A module-local subtype of BusinessBillTodo with no added fields or behaviour.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import com.calnelor.core.remote.domain.imaging.BusinessBillTodo;

public class ImagingBillTodo extends BusinessBillTodo {
}
