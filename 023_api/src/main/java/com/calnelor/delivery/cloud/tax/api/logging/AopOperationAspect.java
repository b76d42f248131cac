/*
 * Records business operations. Each call to a method annotated @AopOperation, or to one of three
 * outbound message-sending methods matched by execution pointcuts, yields one BusinessOperate,
 * published to observers once the call returns or throws. Nested calls on a thread share a
 * thread-local stack that proceedBefore pushes and proceedAfter pops, and handleBusinessAttr
 * passes business type code and key between a record and its enclosing one. SpEL members are
 * evaluated against an SpELContext built from the join point, and static getOp, wrapOp and putOp
 * reach records through SELF.
 */
package com.calnelor.delivery.cloud.tax.api.logging;

import com.calnelor.delivery.cloud.common.aop.SpELContext;
import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ICode;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.util.AspectUtils;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.ExceptionUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.ReflectUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;
import com.calnelor.delivery.cloud.tax.api.constants.AopOperationEnum;
import com.calnelor.delivery.cloud.tax.api.entity.BusinessOperate;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Optional;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(Ordered.LOWEST_PRECEDENCE - 10)
public class AopOperationAspect extends Observable implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(AopOperationAspect.class);
    /**
     * Created empty on first get; each intercepted call in progress on the thread owns one entry,
     * innermost on top.
     */
    private static final ThreadLocal<Stack<BusinessOperate>> THREAD_LOCAL = ThreadLocal.withInitial(Stack::new);

    public static final int ORDERED_PRECEDENCE = Ordered.LOWEST_PRECEDENCE - 10;

    /**
     * Synthesized annotations for the pointcut-matched methods, keyed by long signature and filled
     * lazily by aroundOp; nothing here removes entries.
     */
    private final ConcurrentMap<String, AopOperation> janusOpAnnoMaps;

    /**
     * Assigned in afterPropertiesSet; putOp must not run before then, since synchronized on a null
     * SELF throws NullPointerException.
     */
    private static AopOperationAspect SELF;

    public AopOperationAspect(AopOperationConsumer aopOperationConsumer) {
        // Records handed to putOp(BusinessOperate) reach the consumer's queue through its update
        // method.
        addObserver(aopOperationConsumer);
        janusOpAnnoMaps = new ConcurrentHashMap<>();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        SELF = this;
    }

    /**
     * The three message-sending advices differ only in the identifier and operate type given to
     * aroundOp.
     */
    @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendMsg(com.calnelor.core.common.domain.JanusRequest))")
    public Object aroundHttpMsg(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOp(joinPoint, "JANUS_HTTP", AopOperationEnum.OperateType.JANUS_HTTP);
    }

    @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendHttpMsg(com.calnelor.core.common.domain.JanusRequest))")
    public Object aroundHttpPostMsg(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOp(joinPoint, "JANUS_HTTP_POST", AopOperationEnum.OperateType.JANUS_HTTP_POST);
    }

    @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendHttpGetMsg(com.calnelor.core.common.domain.JanusRequest))")
    public Object aroundHttpGetMsg(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOp(joinPoint, "JANUS_HTTP_GET", AopOperationEnum.OperateType.JANUS_HTTP_GET);
    }


    private Object aroundOp(ProceedingJoinPoint joinPoint, String invokeIdentifier, AopOperationEnum.OperateType operateType) throws Throwable {
        String signatureLongString = joinPoint.getSignature().toLongString();
        log.debug("send http msg proceeding join point for - {}",signatureLongString);
        // computeIfAbsent on a ConcurrentHashMap builds each entry at most once, even when first
        // calls race.
        AopOperation aopOperation = janusOpAnnoMaps.computeIfAbsent(signatureLongString, key -> {
            Map<String, Object> memberValues = new HashMap<>();
            memberValues.put("invokeIdentifier", invokeIdentifier);
            memberValues.put("operateType", operateType);
            memberValues.put("keyword", "#{#p0.action}");
            // A result code of '0' gives '200', anything else '500'; handleOperationAttr converts
            // this to Integer 200 or 500.
            memberValues.put("operateState", "#{#r.code=='0'?'200':'500'}");
            memberValues.put("operateRemark", "#{#r?.message}");
            memberValues.put("returnValue", "#{#r?.data}");
            // Left blank so these records inherit business type code and key from an enclosing
            // operation.
            memberValues.put("businessTypeCode", "");
            memberValues.put("businessKey", "");
            return AnnotationUtils.synthesizeAnnotation(memberValues, AopOperation.class, null);
        });

        return around(joinPoint, aopOperation);
    }

    /**
     * The record is pushed before proceed and popped and published in finally, so a record is
     * emitted whether the call returns or throws; the target's exception is rethrown unchanged.
     */
    @Around("@annotation(aopOperation)")
    public Object around(ProceedingJoinPoint joinPoint, AopOperation aopOperation) throws Throwable {
        Object returnValue = null;
        Throwable throwable = null;
        Instant now = Instant.now();
        Optional<String> traceId = TraceUtils.getTraceId();
        Logger logger = AspectUtils.getLogger(joinPoint).orElse(log);

        int depth = THREAD_LOCAL.get().size();
        SpELContext spELContext;
        try {
            spELContext = proceedBefore(joinPoint, aopOperation, traceId);
        } catch (Throwable e) {
            // proceedBefore pushes early, so a later failure inside it would leave a stray entry;
            // truncating to the saved depth removes it.
            THREAD_LOCAL.get().setSize(depth);
            // A trace id is cleared only by the call that generated it, so an outer caller's id
            // survives.
            if (!traceId.isPresent()) {
                TraceUtils.clsMdcTraceId();
            }
            throw e;
        }
        logger.debug("AopOperation starting - {}", getOp());
        try {
            if (log.isDebugEnabled()) {
                logger.debug("AopOperation arguments - {}: {}", getOp(), JsonUtils.toJson(joinPoint.getArgs()));
            }
            returnValue = joinPoint.proceed();
            if (log.isDebugEnabled()) {
                logger.debug("AopOperation finished - {}: {}", getOp(), JsonUtils.toJson(returnValue));
            }
            // Stored before proceedAfter so result-based expressions such as '#{#r?.data}' can
            // read it; skipped when the call throws.
            spELContext.setResult(returnValue);
        } catch (Throwable e) {
            logger.debug("AopOperation throwable - {}", getOp(), e);
            throwable = e;
            throw e;
        } finally {
            // Runs on both paths, so each push is matched by the pop in proceedAfter.
            long millis = Duration.between(now, Instant.now()).toMillis();
            logger.debug("AopOperation completed elapsed {} ms", millis);
            proceedAfter(spELContext, aopOperation, returnValue, throwable);
            if (!traceId.isPresent()) {
                TraceUtils.clsMdcTraceId();
            }
        }
        return returnValue;
    }


    /**
     * Pushes this call's record, so nested intercepted calls made by the target see it as their
     * enclosing record.
     */
    private SpELContext proceedBefore(ProceedingJoinPoint joinPoint, AopOperation aopOperation, Optional<String> traceId) {
        // Generates a trace id only when the caller had none; around clears it again on exit.
        if (!traceId.isPresent()) {
            TraceUtils.setMdcTraceId(TraceUtils.genMdcTraceId());
        }
        Stack<BusinessOperate> operateStack = THREAD_LOCAL.get();

        // Peek happens before the push, because afterwards the top is this call's own record.
        Optional<BusinessOperate> prevBusinessOperate = Optional.ofNullable(operateStack.isEmpty() ? null : operateStack.peek());
        BusinessOperate currBusinessOperate = operateStack.push(new BusinessOperate());

        TraceUtils.getTraceId().ifPresent(currBusinessOperate::setTraceId);

        currBusinessOperate.setOperateType(aopOperation.operateType().getType());
        currBusinessOperate.setInvokeIdentifier(aopOperation.invokeIdentifier());

        SpELContext spELContext = new SpELContext(joinPoint);

        // business
        final String spelBusinessKey = aopOperation.businessKey();
        // Set before handleBusinessAttr, so a blank key is inherited from the enclosing record and
        // a set one is copied up to it.
        if (StringUtils.isNotBlank(spelBusinessKey)) {
            currBusinessOperate.setBusinessKey(spELContext.getValue(spelBusinessKey, String.class));
        }
        currBusinessOperate.setBusinessTypeCode(aopOperation.businessTypeCode());
        handleBusinessAttr(currBusinessOperate, prevBusinessOperate);

        final String spelKeyword = aopOperation.keyword();
        if (StringUtils.isNotBlank(spelKeyword)) {
            currBusinessOperate.setKeyword(spELContext.getValue(spelKeyword, String.class));
        }

        // Serialized now, capturing the arguments as they are on entry.
        currBusinessOperate.setArguments(JsonUtils.toJson(joinPoint.getArgs()));
        currBusinessOperate.setOperateTime(LocalDateTime.now());
        return spELContext;
    }

    private void proceedAfter(SpELContext spELContext, AopOperation aopOperation, Object returnValue, Throwable throwable) {
        Stack<BusinessOperate> operateStack = THREAD_LOCAL.get();

        // Popping first makes prev the enclosing call's record, or empty at the outermost call.
        BusinessOperate currBusinessOperate = operateStack.pop();
        Optional<BusinessOperate> prevBusinessOperate = Optional.ofNullable(operateStack.isEmpty() ? null : operateStack.peek());

        // Repeated because nested calls made during the body may have copied a business code or
        // key onto this record.
        handleBusinessAttr(currBusinessOperate, prevBusinessOperate);
        if (throwable == null) {
            handleOperationAttr(spELContext, aopOperation, returnValue, currBusinessOperate, prevBusinessOperate);
        } else {
            // On failure the state is forced to FAILURE and the root-cause trace stored, but a
            // remark set earlier, e.g. by wrapOp, is kept.
            if (StringUtils.isBlank(currBusinessOperate.getOperateRemark())) {
                currBusinessOperate.setOperateRemark("系统异常," + throwable.getLocalizedMessage());
            }
            currBusinessOperate.setOperateState(AopOperationEnum.OperateState.FAILURE.getState());
            currBusinessOperate.setStackTrace(ExceptionUtils.toStringRootCauseStackTrace(throwable));
        }
        // Runs after stack propagation, so retry data only fills what is still blank.
        wrapFromRetry(currBusinessOperate);
        putOp(currBusinessOperate);
    }

    /**
     * 重试执行时，从重试的操作中补全业务类型与业务主键
     */
    private void wrapFromRetry(BusinessOperate currBusinessOperate){
        // Does nothing unless AopOperationActuator.OPERATE holds a record for this thread; type
        // and type code are copied together.
        BusinessOperate retryOperate = AopOperationActuator.OPERATE.get();
        if (retryOperate == null) {
            return;
        }
        if (StringUtils.isBlank(currBusinessOperate.getBusinessTypeCode())) {
            currBusinessOperate.setBusinessType(retryOperate.getBusinessType());
            currBusinessOperate.setBusinessTypeCode(retryOperate.getBusinessTypeCode());
        }
        if (StringUtils.isBlank(currBusinessOperate.getBusinessKey())) {
            currBusinessOperate.setBusinessKey(retryOperate.getBusinessKey());
        }
    }

    /**
     * A blank code is inherited from the enclosing record; a set code, with its resolved
     * businessType, is copied onto it; the key is taken from it when blank and copied onto it when
     * set. Example: outer has code A and key 7, inner declares code B and no key, so inner gets
     * key 7 and outer switches to code B.
     */
    private void handleBusinessAttr(BusinessOperate currBusinessOperate, Optional<BusinessOperate> prevBusinessOperate) {
        String businessTypeCode = currBusinessOperate.getBusinessTypeCode();
        if (StringUtils.isBlank(businessTypeCode)) {
            prevBusinessOperate.ifPresent(prev -> currBusinessOperate.setBusinessTypeCode(prev.getBusinessTypeCode()));
            businessTypeCode = currBusinessOperate.getBusinessTypeCode();
        }
        if (StringUtils.isNotEmpty(businessTypeCode)) {
            // A code missing from the dictionary leaves businessType unchanged.
            DataDictCache.getInstance().getDictItem("BUSINESS_OPERATION_TYPE", businessTypeCode)
                    .ifPresent(dataDict -> currBusinessOperate.setBusinessType(dataDict.getValue()));
        }
        prevBusinessOperate.ifPresent(prev -> {
            String currBusinessTypeCode = currBusinessOperate.getBusinessTypeCode();
            if (StringUtils.isNotBlank(currBusinessTypeCode)) {
                prev.setBusinessTypeCode(currBusinessTypeCode);
                prev.setBusinessType(currBusinessOperate.getBusinessType());
            }
            String businessKey = currBusinessOperate.getBusinessKey();
            if (StringUtils.isBlank(businessKey)) {
                currBusinessOperate.setBusinessKey(prev.getBusinessKey());
            } else {
                prev.setBusinessKey(businessKey);
            }
        });
        if (StringUtils.isBlank(currBusinessOperate.getInvokeIdentifier())
                && StringUtils.isNotBlank(currBusinessOperate.getBusinessTypeCode())) {
            currBusinessOperate.setInvokeIdentifier(currBusinessOperate.getBusinessTypeCode() + "$" + currBusinessOperate.getOperateType());
        }
    }

    /**
     * Fills state, remark and return value only where still null, so values set during the call
     * via wrapOp take precedence. Without an expression, a GlobalResult supplies code, message or
     * data.
     */
    private void handleOperationAttr(SpELContext spELContext, AopOperation aopOperation, Object returnValue, BusinessOperate currBusinessOperate, Optional<BusinessOperate> prevBusinessOperate) {
        if (currBusinessOperate.getOperateState() == null) {
            final String spelOperateState = aopOperation.operateState();
            if (StringUtils.isBlank(spelOperateState)) {
                if (returnValue instanceof GlobalResult) {
                    currBusinessOperate.setOperateState(((GlobalResult) returnValue).getCode());
                }
            } else {
                // Converted to Integer, so '200' becomes 200.
                currBusinessOperate.setOperateState(spELContext.getValue(spelOperateState, Integer.class));
            }
        }
        if (currBusinessOperate.getOperateRemark() == null) {
            final String spelOperateRemark = aopOperation.operateRemark();
            if (StringUtils.isBlank(spelOperateRemark)) {
                if (returnValue instanceof GlobalResult) {
                    currBusinessOperate.setOperateRemark(((GlobalResult) returnValue).getMessage());
                }
            } else {
                currBusinessOperate.setOperateRemark(spELContext.getValue(spelOperateRemark, String.class));
            }
        }
        // A null result leaves the return value unset.
        if (currBusinessOperate.getReturnValue() == null && returnValue != null) {
            String spelReturnValue = aopOperation.returnValue();
            if (StringUtils.isBlank(spelReturnValue)) {
                if (returnValue instanceof GlobalResult) {
                    spelReturnValue = "#{#r.data}";
                }
                // A String result with no expression is stored unchanged instead of going through
                // toJson.
                if (returnValue instanceof String) {
                    currBusinessOperate.setReturnValue((String) returnValue);
                    return;
                }
            }
            if (StringUtils.isNotBlank(spelReturnValue)) {
                returnValue = spELContext.getValue(spelReturnValue, Object.class);
            }
            currBusinessOperate.setReturnValue(JsonUtils.toJson(returnValue));
        }
    }


    /**
     * 获取当前的 businessOperate 对象
     */
    public static Optional<BusinessOperate> getOp() {
        // The check avoids peek on an empty Stack, which throws EmptyStackException; empty outside
        // any intercepted call.
        if (THREAD_LOCAL.get().isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(THREAD_LOCAL.get().peek());
    }

    public static void wrapOp(GlobalResult globalResult) {
        // Does nothing when no intercepted call is active on this thread.
        getOp().ifPresent(op -> wrapOp(op, globalResult));
    }

    public static void wrapOp(BusinessOperate businessOperate, GlobalResult globalResult) {
        // Only null fields are filled, so handleOperationAttr will not overwrite them later.
        if (businessOperate.getOperateState() == null) {
            businessOperate.setOperateState(globalResult.getCode());
        }
        if (businessOperate.getOperateRemark() == null) {
            businessOperate.setOperateRemark(globalResult.getMessage());
        }
        if (businessOperate.getReturnValue() == null) {
            // The data field is read reflectively; when nothing is found the return value stays
            // unset.
            ReflectUtils.fieldValue(globalResult, "data", null).ifPresent(d -> businessOperate.setReturnValue(JsonUtils.toJson(d)));
        }
    }

    /**
     * 手动异步持久化接口
     */
    public static void putOp(ICode iCode) {
        // The code becomes the state and the message the remark.
        putOp(iCode.getCode(), iCode.getMessage());
    }

    public static void putOp(String operateRemark) {
        putOp(ResultCode.SUCCESS.getCode(), operateRemark);
    }

    public static void putOp(int operateState, String operateRemark) {
        // Starts from the current record's fields via BeanUtils.copy when a call is active, else
        // from a blank record, then overrides remark, state, time and type.
        BusinessOperate businessOperate = getOp().map(op -> BeanUtils.copy(op, BusinessOperate.class)).orElseGet(BusinessOperate::new);
        businessOperate.setOperateRemark(operateRemark);
        businessOperate.setOperateState(operateState);
        businessOperate.setOperateTime(LocalDateTime.now());
        businessOperate.setOperateType(AopOperationEnum.OperateType.PERSIST.getType());
        putOp(businessOperate);
    }

    public static void putOp(BusinessOperate businessOperate) {
        // Each published record is trimmed by maxLength: keyword and remark to 997, business key
        // to 252.
        businessOperate.setKeyword(StringUtils.maxLength(businessOperate.getKeyword(), 997));
        businessOperate.setBusinessKey(StringUtils.maxLength(businessOperate.getBusinessKey(), 252));
        businessOperate.setOperateRemark(StringUtils.maxLength(businessOperate.getOperateRemark(), 997));
        // notifyObservers clears Observable's changed flag, so without the lock a concurrent
        // publisher could find it cleared and drop its record; observers run while the lock is
        // held.
        synchronized (SELF) {
            SELF.setChanged();
            SELF.notifyObservers(businessOperate);
        }
    }
}
