/*
 * Event that wraps one TicketUrlDumpEntity by reference so it travels as a single payload. The
 * no-arg constructor leaves it null until the setter is called.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;

public class UrlDumpEvent {

    private TicketUrlDumpEntity ticketUrlDumpEntity;

    public UrlDumpEvent(TicketUrlDumpEntity ticketUrlDumpEntity) {
        this.ticketUrlDumpEntity = ticketUrlDumpEntity;
    }

    public TicketUrlDumpEntity getTicketUrlDumpEntity() {
        return ticketUrlDumpEntity;
    }

    public void setTicketUrlDumpEntity(final TicketUrlDumpEntity ticketUrlDumpEntity) {
        this.ticketUrlDumpEntity = ticketUrlDumpEntity;
    }

    public UrlDumpEvent() {

    }
}
