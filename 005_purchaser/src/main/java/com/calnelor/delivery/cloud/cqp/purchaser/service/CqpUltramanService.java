/*
 * Service contract with one lookup that maps a ticket number to a String.
 */
package com.calnelor.delivery.cloud.cqp.purchaser.service;

public interface CqpUltramanService {

    String findPackTicketCountByTicketNo(String preTicket);
}
