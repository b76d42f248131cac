package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBusEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

/**
 * bus服务层
 */
public interface ISvcTicketBusService extends ISvcTicketCommonService<TicketBusEntity>, ISvcTicketInvokeHandler<TicketBusEntity> {
}
