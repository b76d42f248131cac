/*
 * Empty contract implemented by the handler for automatic-issue feedback messages.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

public interface IAutoMakeInoiceTypeService {
}
