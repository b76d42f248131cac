// Stand-in for the maker's log markers; marked log lines go to the project's database log (013).
package com.calnelor.core.common.utils;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class DBMarkerUtils {

    public static final Marker DBM_INVOICE_WB = MarkerFactory.getMarker("DBM_INVOICE_WB");

    public static final Marker DBM_LOGISTICS_INFORMATION = MarkerFactory.getMarker("DBM_LOGISTICS_INFORMATION");

    public static final Marker DBM_VERIFY_RESULT_QUERY = MarkerFactory.getMarker("DBM_VERIFY_RESULT_QUERY");

    public static final Marker IMAGE_SYNC_BILL_TICKET = MarkerFactory.getMarker("IMAGE_SYNC_BILL_TICKET");
}
