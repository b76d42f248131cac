/*
 * Shared lookups for ticket entity services: all entities of type T for a bill code, or for a
 * given bill page.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;

import java.io.Serializable;
import java.util.List;

public interface ISvcTicketCommonService<T extends Serializable> {

    List<T> findByBillCode(String billCode);

    List<T> findByBillPage(TicketBillPageEntity billPage);
}
