/*
 * Sales bill storage operations; SalesBillFeedbackCustomInvoker relies on findBySalesBillNo and
 * updateById, while batchSalesBillUpload turns a list of SalesBillV4Param into a list of
 * ViewResult.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.gen.seller.entity.SellerSalesBillMainEntity;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

public interface PolySellerSalesBillService {


    List<ViewResult> batchSalesBillUpload(@RequestBody List<SalesBillV4Param> list);

    /**
     * SalesBillFeedbackCustomInvoker treats a null return as "no stored bill" and falls back to
     * its own entity.
     */
    SellerSalesBillMainEntity findBySalesBillNo(String salesBillNo);


    Integer updateById(SellerSalesBillMainEntity ssbm);

}
