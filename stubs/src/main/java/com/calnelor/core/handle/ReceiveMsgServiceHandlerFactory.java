// Stand-in for the maker's handler lookup by message type (the header's requestName).
package com.calnelor.core.handle;

public interface ReceiveMsgServiceHandlerFactory {

    IReceiveMsgServiceHandler getHandleBean(String messageType);
}
