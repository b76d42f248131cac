/*
 * Service for invoice authentication records that adds single-invoice authentication and a push by
 * id to the inherited IService CRUD.
 */
package com.calnelor.delivery.cloud.tax.pur.auth.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.tax.pur.auth.entity.InvoiceAuthEntity;

public interface InvoiceAuthService extends IService<InvoiceAuthEntity> {

    //单张发票认证
    GlobalResult invoiceAuthRequest(InvoiceAuthEntity invoiceAuthEntity);

    /**
     * Re-sends one stored invoice as an authentication result, looked up by id.
     */
    GlobalResult bPush(Long id);
}
