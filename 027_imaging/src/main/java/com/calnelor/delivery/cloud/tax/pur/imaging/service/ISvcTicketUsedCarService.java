/*
 * Joins the shared ticket service contract and the invoke-handler contract for
 * TicketUsedCarEntity, and adds no members of its own.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUsedCarEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

public interface ISvcTicketUsedCarService extends ISvcTicketCommonService<TicketUsedCarEntity>, ISvcTicketInvokeHandler<TicketUsedCarEntity> {
}
