package com.calnelor.delivery.cloud.tax.pur.ocr.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.ocr.entity.PurchaserInvoiceRecognition;

import org.apache.ibatis.annotations.Mapper;

/**
 * 发票识别结果
 */
@Mapper
public interface PurchaserInvoiceRecognitionMapper extends BaseMapper<PurchaserInvoiceRecognition> {

}
