package com.calnelor.delivery.cloud.cqp.purchaser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calnelor.delivery.cloud.cqp.purchaser.entity.PayInvoiceDetail;

/**
 * <p>
 * 付款单-发票明细关系表 服务类
 * </p>
 */
public interface PayInvoiceDetailService extends IService<PayInvoiceDetail> {

}
