/*
 * Routes published core messages to annotated SealedRecMessageHandler beans by request name. Both
 * maps are keyed by the upper-cased annotation value. The header's request name is upper-cased the
 * same way at dispatch, so matching ignores case.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.google.common.collect.Maps;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperation;
import com.calnelor.delivery.cloud.tax.api.logging.AopOperationAspect;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.springframework.context.event.EventListener;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class SealedRecMessageDispatcher {

    /**
     * Filled only in the constructor and read at dispatch: one map holds each key's handler, the
     * other its payload class.
     */
    private Map<String, SealedRecMessageHandler> handlerMap = Maps.newHashMap();

    private Map<String, Class> payloadClassMap = Maps.newHashMap();

    public SealedRecMessageDispatcher(List<SealedRecMessageHandler> handlers) {
        handlers.forEach(handler -> {
            // getUserClass looks past a generated subclass such as a CGLIB proxy, so the declared
            // generic interface can still be read.
            ResolvableType handlerType = ResolvableType.forClass(ClassUtils.getUserClass(handler));
            SealedRecMessage sealedRecMessage
                    = AnnotationUtils.findAnnotation(handler.getClass(), SealedRecMessage.class);
            String dispatchIdentifier = StringUtils.toUpperCase(sealedRecMessage.value());
            handlerMap.put(dispatchIdentifier, handler);
            // Only interfaces the class declares directly are scanned; e.g. class InvoiceHandler
            // implements SealedRecMessageHandler<InvoiceDto> maps its key to InvoiceDto.
            ResolvableType[] handlerTypeInterfaces = handlerType.getInterfaces();
            for (ResolvableType handlerTypeInterface : handlerTypeInterfaces) {
                if (Objects.equals(handlerTypeInterface.getRawClass(), SealedRecMessageHandler.class)) {
                    Class<?> payloadClass = handlerTypeInterface.getGeneric(0).getRawClass();
                    payloadClassMap.put(dispatchIdentifier, payloadClass);
                    break;
                }
            }
        });
    }

    @EventListener
    @AopOperation(invokeIdentifier = "GLOBAL_FEEDBACK", operateType = AopOperationEnum.OperateType.FEEDBACK, keyword = "#{#p0.header.msgId}")
    public void dispatchSealedRecMessage(com.calnelor.core.common.domain.SealedRecMessage sealedRecMessage) {
        final String requestName = sealedRecMessage.getHeader().getRequestName();
        // The feedback operation opened by @AopOperation, when one is present, is tagged with the
        // raw request name.
        AopOperationAspect.getOp().ifPresent(op -> {
            op.setBusinessTypeCode(requestName);
        });
        final String dispatchIdentifier = StringUtils.toUpperCase(requestName);
        // A request name with no matching handler is skipped silently, and the handler's
        // AjaxResult is not used.
        Optional.ofNullable(handlerMap.get(dispatchIdentifier)).ifPresent((handler) -> {
            handler.process(JanusCoreReceiveMsg.of(sealedRecMessage, payloadClassMap.get(dispatchIdentifier)));
        });
    }
}
