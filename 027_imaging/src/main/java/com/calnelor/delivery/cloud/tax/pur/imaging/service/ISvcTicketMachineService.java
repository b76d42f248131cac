package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketMachineEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

/**
 * machine服务层
 */
public interface ISvcTicketMachineService extends ISvcTicketCommonService<TicketMachineEntity>, ISvcTicketInvokeHandler<TicketMachineEntity> {
}
