package com.calnelor.delivery.cloud.common.util;

import com.calnelor.delivery.cloud.common.constant.GlobalConst;

import java.util.Optional;

import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.slf4j.MDC;

/**
 * The trace id kept in the MDC under CLOUD_TRACE_ID.
 */
public class TraceUtils {

    public static Optional<String> getTraceId() {
        return StringUtils.ifNotBlank(MDC.get(GlobalConst.TRACE_ID));
    }

    /**
     * The APM agent's trace id, empty when no agent runs.
     */
    public static Optional<String> getApmTraceId() {
        return StringUtils.ifNotBlank(TraceContext.traceId())
                .filter(traceId -> !"N/A".equals(traceId) && !traceId.startsWith("Ignored"));
    }

    public static void setMdcTraceId(String traceId) {
        MDC.put(GlobalConst.TRACE_ID, traceId);
    }

    public static void clsMdcTraceId() {
        MDC.remove(GlobalConst.TRACE_ID);
    }

    /**
     * A new id: local ip in hex, pid and a random part.
     */
    public static String genMdcTraceId() {
        return GlobalConst.IP_HEX + GlobalConst.PID + UUIDUtils.uuid19();
    }

    /**
     * Sets a trace id when none is set; true when it set one.
     */
    public static boolean setTraceId() {
        if (getTraceId().isPresent()) {
            return false;
        }
        setMdcTraceId(getApmTraceId().orElseGet(TraceUtils::genMdcTraceId));
        return true;
    }
}
