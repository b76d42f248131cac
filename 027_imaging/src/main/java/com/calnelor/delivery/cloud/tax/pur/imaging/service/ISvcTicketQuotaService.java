package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketQuotaEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

/**
 * quota服务层
 */
public interface ISvcTicketQuotaService extends ISvcTicketCommonService<TicketQuotaEntity>, ISvcTicketInvokeHandler<TicketQuotaEntity> {
}
