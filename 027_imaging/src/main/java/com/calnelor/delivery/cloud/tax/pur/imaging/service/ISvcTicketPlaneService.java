package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketPlaneEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

/**
 * plane服务层
 */
public interface ISvcTicketPlaneService extends ISvcTicketCommonService<TicketPlaneEntity>, ISvcTicketInvokeHandler<TicketPlaneEntity> {
}
