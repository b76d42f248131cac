// Stand-in for the maker's inbound router: turns the raw bus message into a SealedRecMessage and
// runs the handler the ReceiveMsgServiceHandlerFactory bean picks for its header.requestName.
package com.calnelor.core.handle;

import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.common.domain.SealedRecMessage;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Component;

@Component
public class GlobalReceiveMsgHandle {

    private final ObjectProvider<ReceiveMsgServiceHandlerFactory> handlerFactory;

    public GlobalReceiveMsgHandle(ObjectProvider<ReceiveMsgServiceHandlerFactory> handlerFactory) {
        this.handlerFactory = handlerFactory;
    }

    public JsonResult handle(SealedMessage message) {
        SealedRecMessage recMessage = JacksonUtil.getInstance().fromJson(message.getBody(), SealedRecMessage.class);
        String messageType = recMessage.getHeader() == null ? null : recMessage.getHeader().getRequestName();
        return handlerFactory.getObject().getHandleBean(messageType).process(recMessage);
    }
}
