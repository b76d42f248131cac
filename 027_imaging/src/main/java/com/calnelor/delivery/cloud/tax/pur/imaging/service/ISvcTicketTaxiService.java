/*
 * Joins the shared ticket service contract and the invoke-handler contract for TicketTaxiEntity,
 * and adds no members.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTaxiEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

public interface ISvcTicketTaxiService extends ISvcTicketCommonService<TicketTaxiEntity>, ISvcTicketInvokeHandler<TicketTaxiEntity> {
}
