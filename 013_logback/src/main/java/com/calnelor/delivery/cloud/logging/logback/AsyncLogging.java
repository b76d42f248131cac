/*
 * Serializable value object that carries one marked log event from the handler chain to its
 * consumers. The default customizer fills it with the trace id, marker name, IP-prefixed message,
 * stringified arguments and event time. It has plain setters and getters and no validation.
 */
package com.calnelor.delivery.cloud.logging.logback;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 异步处理日志实体
 */
public class AsyncLogging implements Serializable {

    private static final long serialVersionUID = -6531184519236665273L;

    /**
     * The default customizer stores "0" here when no trace id is available.
     */
    private String traceId;

    private String logInfo;

    private String markerName;

    /**
     * One entry per logging argument, in call order. String arguments are kept as they are and
     * other arguments are converted to JSON. The array is empty, not null, when the event had no
     * arguments.
     */
    private String[] arguments;

    private LocalDateTime createDate;

    public void setTraceId(final String traceId) {
        this.traceId = traceId;
    }

    public void setLogInfo(final String logInfo) {
        this.logInfo = logInfo;
    }

    public void setMarkerName(final String markerName) {
        this.markerName = markerName;
    }

    public void setArguments(final String[] arguments) {
        this.arguments = arguments;
    }

    public void setCreateDate(final LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public String getMarkerName() {
        return markerName;
    }

    public String[] getArguments() {
        return arguments;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }
}
