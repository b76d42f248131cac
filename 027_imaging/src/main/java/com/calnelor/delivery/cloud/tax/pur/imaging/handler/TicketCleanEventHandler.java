package com.calnelor.delivery.cloud.tax.pur.imaging.handler;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class TicketCleanEventHandler {

    private static final Logger log = LoggerFactory.getLogger(TicketCleanEventHandler.class);

    @Autowired
    private List<ISvcTicketCleaner> iSvcTicketCleaners;

    /**
     * Events without a bill code are never delivered. The delete below is therefore always scoped
     * to one bill.
     */
    @EventListener(classes = TicketCleanEvent.class, condition = "#ticketCleanEvent.billCode != null")
    public void onTicketCleanEvent(final TicketCleanEvent ticketCleanEvent) {
        log.debug("Ticket clean event processing -> {}", ticketCleanEvent);
        // Every registered cleaner gets the event, in list order. An exception from one stops the
        // ones after it.
        iSvcTicketCleaners.forEach(cleaner -> cleaner.doTicketClean(ticketCleanEvent));
        log.debug("Ticket clean event game over -> {}", ticketCleanEvent);
    }

    /**
     * Deletes rows with the event's bill code, narrowed by optional batch-number and page-number
     * filters. Returns the result of remove().
     */
    public static <T> boolean doTicketClean(final LambdaUpdateChainWrapper<T> lambdaUpdateChainWrapper,
                                            final TicketCleanEvent ticketCleanEvent,
                                            final SFunction<T, String> billCodeColumn,
                                            final SFunction<T, Long> batchNoColumn,
                                            final SFunction<T, Integer> pageNoColumn) {
        LambdaUpdateChainWrapper<T> conditions = lambdaUpdateChainWrapper.eq(billCodeColumn, ticketCleanEvent.getBillCode());
        conditions = wrapCleanTuple(conditions, ticketCleanEvent.getBatchNoTuples(), batchNoColumn);
        conditions = wrapCleanTuple(conditions, ticketCleanEvent.getPageNoTuples(), pageNoColumn);

        return conditions.remove();
    }

    protected static <T, R> LambdaUpdateChainWrapper<T> wrapCleanTuple(final LambdaUpdateChainWrapper<T> lambdaUpdateChainWrapper,
                                                                       final TicketCleanEvent.CleanTuple<R> cleanTuples,
                                                                       final SFunction<T, R> column) {
        LambdaUpdateChainWrapper<T> conditions = lambdaUpdateChainWrapper;
        // A null or empty tuple adds no condition, which widens the delete to every batch or page
        // of the bill. An empty list never reaches IN/NOT IN. With isIn false, NOT IN (3) deletes
        // every page except 3.
        if (cleanTuples != null && !cleanTuples.getContents().isEmpty()) {
            if (cleanTuples.isIn())
                conditions = conditions.in(column, cleanTuples.getContents());
            else
                conditions = conditions.notIn(column, cleanTuples.getContents());
        }

        return conditions;
    }

}
