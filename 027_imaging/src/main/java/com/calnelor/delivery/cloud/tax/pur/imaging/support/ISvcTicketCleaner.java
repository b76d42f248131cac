/*
 * Declares one hook, doTicketClean, that receives a TicketCleanEvent to be handled elsewhere.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.support;

import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;

/**
 * 功能描述：票据缓存外部处理扩展
 **/
public interface ISvcTicketCleaner {

    void doTicketClean(TicketCleanEvent ticketCleanEvent);

}
