/*
 * Contract for uploading a sales bill described by a SalesBillV4Param and reporting the outcome as
 * a GlobalResult.
 */
package com.calnelor.delivery.cloud.tax.sale.salesbill.service;

import com.calnelor.core.remote.domain.salesbill.SalesBillV4Param;
import com.calnelor.delivery.cloud.common.api.GlobalResult;

public interface ISalesBillUploadService {
    /**
     * 上传结算单
     */
    GlobalResult uploadSalesBillV4(SalesBillV4Param param);
}
