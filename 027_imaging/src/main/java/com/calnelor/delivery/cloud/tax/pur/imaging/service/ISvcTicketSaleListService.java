/*
 * Joins the shared ticket service contract and the invoke-handler contract for
 * TicketSaleListEntity, and adds no members of its own.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketSaleListEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

public interface ISvcTicketSaleListService extends ISvcTicketCommonService<TicketSaleListEntity>, ISvcTicketInvokeHandler<TicketSaleListEntity> {
}
