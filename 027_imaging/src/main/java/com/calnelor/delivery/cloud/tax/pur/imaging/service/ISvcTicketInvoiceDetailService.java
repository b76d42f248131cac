package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;

/**
 * 明细服务层
 */
public interface ISvcTicketInvoiceDetailService extends ISvcTicketCommonService<TicketInvoiceDetailEntity> {
}
