/*
 * Contract for writing a sales bill's processing outcome back onto its stored main record.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;

public interface ISalesBillManageService {

  /**
   * 收取业务单结果
   */
  boolean updateSalesBillResult(SellerSalesBillMainEntity sellerSalesBillMain);

}
