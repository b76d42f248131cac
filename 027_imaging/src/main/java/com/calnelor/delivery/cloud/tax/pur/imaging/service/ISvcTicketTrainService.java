/*
 * Joins the shared ticket service contract and the invoke-handler contract for TicketTrainEntity,
 * and adds no members.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketTrainEntity;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketInvokeHandler;

public interface ISvcTicketTrainService extends ISvcTicketCommonService<TicketTrainEntity>, ISvcTicketInvokeHandler<TicketTrainEntity> {
}
