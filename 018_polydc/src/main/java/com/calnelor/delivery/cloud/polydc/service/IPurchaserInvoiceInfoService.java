/*
 * MyBatis-Plus service contract for PurchaserInvoiceInfoEntity that adds two operations taking
 * free-form parameter maps: pushInvoiceInfo answers with a JsonResult of String, and
 * acceptTowerExternalPurchaser with an AjaxResult.
 */
package com.calnelor.delivery.cloud.polydc.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserInvoiceInfoEntity;

import java.util.Map;

/**
 * <p>
 * 购方发票信息表 服务类
 * </p>
 *
 */
public interface IPurchaserInvoiceInfoService extends IService<PurchaserInvoiceInfoEntity> {

    JsonResult<String> pushInvoiceInfo(Map<String, Object> params);

    AjaxResult acceptTowerExternalPurchaser(Map<String, Object> params);

}
