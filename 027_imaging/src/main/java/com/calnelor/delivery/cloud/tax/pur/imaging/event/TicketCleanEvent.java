/*
 * Carries a bill code plus two optional filters, one over batch numbers and one over page numbers.
 * Each filter is a CleanTuple whose flag marks its values as an inclusion or exclusion set. The
 * toString methods render the whole event as one line of text.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.event;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public class TicketCleanEvent {

    private String billCode;

    private CleanTuple<Long> batchNoTuples;

    private CleanTuple<Integer> pageNoTuples;

    /**
     * Sets only the bill code. Both filters stay null and appear as "null" in toString until their
     * setters run.
     */
    public TicketCleanEvent(String billCode) {
        this.billCode = billCode;
    }

    @Override
    public String toString() {
        return String.format("TicketCleanEvent[%s],batchNo[%s],pageNo[%s]", billCode, batchNoTuples, pageNoTuples);
    }

    public void setBillCode(final String billCode) {
        this.billCode = billCode;
    }

    public void setBatchNoTuples(final CleanTuple<Long> batchNoTuples) {
        this.batchNoTuples = batchNoTuples;
    }

    public void setPageNoTuples(final CleanTuple<Integer> pageNoTuples) {
        this.pageNoTuples = pageNoTuples;
    }

    public String getBillCode() {
        return billCode;
    }

    public CleanTuple<Long> getBatchNoTuples() {
        return batchNoTuples;
    }

    public CleanTuple<Integer> getPageNoTuples() {
        return pageNoTuples;
    }

    public TicketCleanEvent() {

    }

    /**
     * in=true prints as "in" and false as "notIn", so new CleanTuple<>(false, 3, 4) renders as
     * "notIn[3, 4]".
     */
    public static class CleanTuple<T> {
        boolean in;
        Collection<T> contents;

        /**
         * Varargs are copied into a new List, keeping order and duplicates, so later writes to the
         * passed array do not show up. Passing no values gives an empty list, while a null array
         * makes Arrays.stream throw NullPointerException.
         */
        public CleanTuple(boolean in, T... contents) {
            this.in = in;
            this.contents = Arrays.stream(contents).collect(Collectors.<T>toList());
        }

        @Override
        public String toString() {
            return String.format("%s%s", in ? "in" : "notIn", contents);
        }

        public void setIn(final boolean in) {
            this.in = in;
        }

        public void setContents(final Collection<T> contents) {
            this.contents = contents;
        }

        public boolean isIn() {
            return in;
        }

        public Collection<T> getContents() {
            return contents;
        }

        public CleanTuple() {

        }
    }
}
