/*
 * Message listener that runs the base ReceiveMsgListener handling inside a SkyWalking trace span.
 * Its before and after hooks put a trace id into the logging MDC and clear it again.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.core.common.listener.ReceiveMsgListener;
import com.calnelor.core.handle.GlobalReceiveMsgHandle;
import com.calnelor.delivery.cloud.common.util.TraceUtils;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.springframework.stereotype.Component;

@Component
public class JanusCoreReceiveMsgListener extends ReceiveMsgListener {

    public JanusCoreReceiveMsgListener(final GlobalReceiveMsgHandle globalReceiveMsgHandle) {
        super(globalReceiveMsgHandle);
    }

    @Trace
    @Override
    public boolean onMessage(SealedMessage message) {
        return super.onMessage(message);
    }

    @Override
    protected void onReceiveBefore() {
        // Uses the active APM trace id if there is one; orElseGet generates a new id only when it
        // is absent.
        TraceUtils.setMdcTraceId(TraceUtils.getApmTraceId().orElseGet(TraceUtils::genMdcTraceId));
    }

    @Override
    protected void onReceiveAfter() {
        TraceUtils.clsMdcTraceId();
    }
}
