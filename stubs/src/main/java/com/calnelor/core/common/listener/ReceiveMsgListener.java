// Stand-in for the maker's bus listener base class (not a bean itself; the project subclasses it).
package com.calnelor.core.common.listener;

import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.handle.GlobalReceiveMsgHandle;

public class ReceiveMsgListener {

    private final GlobalReceiveMsgHandle globalReceiveMsgHandle;

    public ReceiveMsgListener(GlobalReceiveMsgHandle globalReceiveMsgHandle) {
        this.globalReceiveMsgHandle = globalReceiveMsgHandle;
    }

    /**
     * @return whether the handler reported success
     */
    public boolean onMessage(SealedMessage message) {
        onReceiveBefore();
        try {
            JsonResult result = globalReceiveMsgHandle.handle(message);
            return result != null && result.isSuccess();
        } finally {
            onReceiveAfter();
        }
    }

    protected void onReceiveBefore() {
    }

    protected void onReceiveAfter() {
    }
}
