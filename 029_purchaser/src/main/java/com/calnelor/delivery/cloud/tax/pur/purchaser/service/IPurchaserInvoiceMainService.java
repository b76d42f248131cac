package com.calnelor.delivery.cloud.tax.pur.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.pur.api.entity.PurchaserInvoiceMain;

import java.util.Map;

/**
 * 类描述... 采购发票主表服务类
 */
public interface IPurchaserInvoiceMainService extends IService<PurchaserInvoiceMain> {

    /**
     * 发票重新下发
     * @param params 重新下发请求参数
     * @return ViewResult
     */
    ViewResult invoiceRePush(Map<String, String> params);
}
