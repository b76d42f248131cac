package com.calnelor.delivery.cloud.tax.pur.verify.service;

import com.calnelor.core.remote.domain.VerifyRequest;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyMain;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyParamVo;

/**
 * 发票验伪.
 *
 */
public interface IPurchaserInvoiceVerifyService {

    /**
     * 发票验伪.
     *
     * @param verifyParam 验真参数
     * @return
     */
    ViewResult<Object> verify(VerifyParamVo verifyParam);

    /**
     * V4接口验伪
     *
     * @param verifyRequest 验真参数
     * @return
     */
    ViewResult<Object> verify4(VerifyRequest verifyRequest);

    /**
     * 发票验伪结果查询.
     *
     * @param taskId
     * @return
     */
    ViewResult<VerifyMain> queryResult(String taskId);

    /**
     * 保存发票信息
     *
     * @param taskId
     * @param verifyMain
     */
    void saveOrUpdateInvoiceInfo(String taskId, VerifyMain verifyMain);
}
