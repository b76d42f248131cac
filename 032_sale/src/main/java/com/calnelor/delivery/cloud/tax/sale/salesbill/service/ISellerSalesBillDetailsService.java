/*
 * MyBatis-Plus service contract for sales bill detail entities. Besides inherited CRUD, it
 * declares a paged query filtered by an example detail and a delete by example detail that returns
 * an int.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillDetails;

public interface ISellerSalesBillDetailsService extends IService<SellerSalesBillDetails> {

    PageResult<SellerSalesBillDetails> list(Page<SellerSalesBillDetails> page, SellerSalesBillDetails salesBillDetail);

    int deleteDetails(SellerSalesBillDetails sellerSalesBillDetails);
}
