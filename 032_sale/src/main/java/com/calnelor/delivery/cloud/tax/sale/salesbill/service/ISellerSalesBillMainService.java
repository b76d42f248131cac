/*
 * MyBatis-Plus service contract for main sales bill records. Besides inherited CRUD, it declares a
 * repush by bill number, two boolean updates, a lookup by example and bpush. The feedback handler
 * calls updateSalesBillResult with the merged status and remark.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.sale.entity.SellerSalesBillMain;

public interface ISellerSalesBillMainService extends IService<SellerSalesBillMain> {

    /**
     * 将结算单重新推送
     */
    GlobalResult repushSalesBillPushV4(String salesbillNo);

    boolean updateSalesBillResult(SellerSalesBillMain sellerSalesBillMain);

    boolean updateBySalesbillNo(SellerSalesBillMain sellerSalesBillMain);

    /**
     * 查询结算单信息
     */
    SellerSalesBillMain findOne(SellerSalesBillMain sellerSalesBillMain);

    /**
     * 结算单重新推送
     */
    GlobalResult bpush(SellerSalesBillMain sellerSalesBillMain);
}
