/*
 * MyBatis-Plus service contract for TaxConvertCode entities that adds nothing beyond inherited
 * generic CRUD.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.entity.TaxConvertCode;

public interface ITaxConvertCodeService extends IService<TaxConvertCode> {
}
