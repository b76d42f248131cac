/*
 * Keeps the per-thread stack of operation records in progress and publishes finished records to
 * observers. The constructor subscribes AopOpConsumer, so each notification reaches it. Static
 * helpers let code annotate the record on top of the stack (wrapOp) or emit extra PERSIST records
 * built from it. Both paths end in putOp(AopOperateRecord), which truncates fields and notifies
 * through the Spring-managed instance; if no such bean is found, nothing is published.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;
import com.calnelor.delivery.cloud.common.util.SpringUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.time.LocalDateTime;
import java.util.Observable;
import java.util.Optional;
import java.util.Stack;

import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AopOpStackHandler extends Observable {
    private static final Logger log = LoggerFactory.getLogger(AopOpStackHandler.class);
    /**
     * withInitial gives each thread its own stack, created lazily on first access, so records of
     * concurrent requests never mix.
     */
    private static final ThreadLocal<Stack<AopOperateRecord>> THREAD_LOCAL = ThreadLocal.withInitial(Stack::new);

    public AopOpStackHandler(AopOpConsumer aopOpConsumer) {
        addObserver(aopOpConsumer);
    }

    public static Stack<AopOperateRecord> getStack() {
        return THREAD_LOCAL.get();
    }

    public static Optional<AopOperateRecord> getOp() {
        if (THREAD_LOCAL.get().isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(THREAD_LOCAL.get().peek());
    }

    /**
     * Does nothing when no operation is in progress on this thread.
     */
    public static void wrapOp(AjaxResult ajaxResult) {
        getOp().ifPresent(op -> wrapOp(op, ajaxResult));
    }

    /**
     * Fills only null fields, so anything already set wins. The data field is read reflectively
     * and stored as JSON.
     */
    public static void wrapOp(AopOperateRecord aopOperateRecord, AjaxResult ajaxResult) {
        if (aopOperateRecord.getOperateState() == null) {
            aopOperateRecord.setOperateState(ajaxResult.getCode());
        }
        if (aopOperateRecord.getOperateRemark() == null) {
            aopOperateRecord.setOperateRemark(ajaxResult.getMessage());
        }
        if (aopOperateRecord.getReturnValue() == null) {
            ReflectUtils.fieldValue(ajaxResult, "data", null)
                    .ifPresent(d -> aopOperateRecord.setReturnValue(JsonUtils.toJson(d)));
        }
    }

    public static void putOp(ICode iCode) {
        putOp(iCode.getCode(), iCode.getMessage());
    }

    public static void putOp(String operateRemark) {
        putOp(ResultCode.SUCCESS.getCode(), operateRemark);
    }

    /**
     * Starts from BeanUtils.copyObject of the current record, so business and trace fields carry
     * over, or from an empty record when none is available. It then overrides remark, state, time
     * and type.
     */
    public static void putOp(int operateState, String operateRemark) {
        AopOperateRecord aopOperateRecord = getOp()
                .flatMap(op -> BeanUtils.copyObject(op, AopOperateRecord.class))
                .orElseGet(AopOperateRecord::new);
        aopOperateRecord.setOperateRemark(operateRemark);
        aopOperateRecord.setOperateState(operateState);
        aopOperateRecord.setOperateTime(LocalDateTime.now());
        aopOperateRecord.setOperateType(AopOpOperateType.PERSIST);
        putOp(aopOperateRecord);
    }

    /**
     * Keyword and remark are cut to 997 characters and businessKey to 252 before publishing.
     */
    public static void putOp(AopOperateRecord aopOperateRecord) {
        aopOperateRecord.setKeyword(StringUtils.maxLength(aopOperateRecord.getKeyword(), 997));
        aopOperateRecord.setBusinessKey(StringUtils.maxLength(aopOperateRecord.getBusinessKey(), 252));
        aopOperateRecord.setOperateRemark(StringUtils.maxLength(aopOperateRecord.getOperateRemark(), 997));
        SpringUtils.getBean(AopOpStackHandler.class).ifPresent(handler -> {
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must come first.
            handler.setChanged();
            handler.notifyObservers(aopOperateRecord);
        });
    }

}
