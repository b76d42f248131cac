/*
 * Reads and clears invoice detail rows through the injected generated detail service, using
 * MyBatis-Plus lambda query and update chains. Lookups filter either by bill code alone or by a
 * bill page's code, batch and page. Cleaning passes an update chain and the three column getters
 * to TicketCleanEventHandler, which builds its own conditions from them.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import com.calnelor.delivery.cloud.gen.imaging.entity.TicketBillPageEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketInvoiceDetailEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.handler.TicketCleanEventHandler;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketInvoiceDetailService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 发票明细 服务接口实现
 *
 */
@Service
public class SvcTicketInvoiceDetailServiceImpl implements ISvcTicketInvoiceDetailService, ISvcTicketCleaner {

    private static final Logger log = LoggerFactory.getLogger(SvcTicketInvoiceDetailServiceImpl.class);

    /**
     * This is the only data-access dependency. Each method starts a fresh lambda chain from it, so
     * no query state is shared between calls.
     */
    @Autowired
    private ITicketInvoiceDetailService iTicketInvoiceDetailService;

    /**
     * @Description 根据单据编码查询发票明细
     **/
    @Override
    public List<TicketInvoiceDetailEntity> findByBillCode(String billCode) {
        return iTicketInvoiceDetailService.lambdaQuery()
                .eq(TicketInvoiceDetailEntity::getBillCode, billCode)
                .list();
    }

    @Override
    public List<TicketInvoiceDetailEntity> findByBillPage(TicketBillPageEntity billPage) {
        // The page number is matched only when it is above zero. A page with pageNo 0 returns the
        // details of the whole batch, while pageNo 2 narrows the result to that page.
        return iTicketInvoiceDetailService.lambdaQuery()
                .eq(TicketInvoiceDetailEntity::getBillCode, billPage.getBillCode())
                .eq(TicketInvoiceDetailEntity::getBatchNo, billPage.getBatchNo())
                .eq(billPage.getPageNo() > 0, TicketInvoiceDetailEntity::getPageNo, billPage.getPageNo())
                .list();
    }

    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        // The getters tell the shared handler which columns hold the bill code, batch and page, so
        // one clean routine can serve several ticket tables.
        TicketCleanEventHandler.doTicketClean(iTicketInvoiceDetailService.lambdaUpdate(),
                ticketCleanEvent,
                TicketInvoiceDetailEntity::getBillCode,
                TicketInvoiceDetailEntity::getBatchNo,
                TicketInvoiceDetailEntity::getPageNo);
    }
}
