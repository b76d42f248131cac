package com.calnelor.delivery.cloud.tax.pur.ocr.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.tax.pur.ocr.entity.PurchaserInvoiceRecognition;

/**
 * 发票识别结果
 */
public interface IPurchaserInvoiceRecognitionService extends IService<PurchaserInvoiceRecognition> {
}
