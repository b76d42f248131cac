/*
 * Stores a sales bill's processing outcome in one database update. The update is matched on the
 * bill number. Status, result and remark are copied from the given entity, and the update time is
 * set to the current moment.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service.impl;

import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;
import com.calnelor.delivery.cloud.gen.seller.service.ISellerSalesBillMainService;
import com.calnelor.delivery.cloud.tax.sale.salesbill.service.ISalesBillManageService;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesBillManageServiceImpl implements ISalesBillManageService {

  private static final Logger log = LoggerFactory.getLogger(SalesBillManageServiceImpl.class);

  @Autowired
  private ISellerSalesBillMainService iSellerSalesBillMainService;

  @Override
  public boolean updateSalesBillResult(SellerSalesBillMainEntity sellerSalesBillMain) {
    // No condition guards the set calls, so a null status, result or remark clears that column.
    // Every row with a matching bill number is changed, and the method returns false when none
    // matched.
    return iSellerSalesBillMainService.lambdaUpdate()
            .set(SellerSalesBillMainEntity::getProcessStatus, sellerSalesBillMain.getProcessStatus())
            .set(SellerSalesBillMainEntity::getProcessResult, sellerSalesBillMain.getProcessResult())
            .set(SellerSalesBillMainEntity::getProcessRemark, sellerSalesBillMain.getProcessRemark())
            .set(SellerSalesBillMainEntity::getUpdateDate, LocalDateTime.now())
            .eq(SellerSalesBillMainEntity::getSalesbillNo, sellerSalesBillMain.getSalesbillNo())
            .update();
  }
}
