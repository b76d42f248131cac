/*
 * Joins the shared ticket service contract and the invoke-handler contract for TicketTollEntity,
 * and adds no members.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTollEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

public interface ISvcTicketTollService extends ISvcTicketCommonService<TicketTollEntity>, ISvcTicketInvokeHandler<TicketTollEntity> {
}
