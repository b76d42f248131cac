/*
 * Wraps an intercepted method call so that it yields one operation record. around sets up a trace
 * id in the MDC if there is none, and proceedBefore pushes a new record onto the per-thread stack
 * held by AopOpStackHandler and fills it from the annotation and the arguments. around then runs
 * the target. proceedAfter pops the record, fills in the state, remark and return value, or the
 * failure details, and passes it to AopOpStackHandler.putOp. Nested calls share the thread's
 * stack. Each record exchanges business type and key with the record that encloses it, in both
 * directions.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import cn.hutool.crypto.digest.DigestUtil;

import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.common.aop.SpELContext;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.component.DataDictCache;
import com.calnelor.delivery.cloud.common.lambda.CheckedTry;
import com.calnelor.delivery.cloud.common.util.AspectUtils;
import com.calnelor.delivery.cloud.common.util.ExceptionUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.TraceUtils;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 切面业务操作日志
 */
public abstract class AopOpJoinPoint {

    private static final Logger log = LoggerFactory.getLogger(AopOpJoinPoint.class);

    protected AopOpStackHandler aopOpStack;
    /**
     * Maps a method signature's long string to a 16-hex-character MD5 of the target method's
     * generic string, so the reflective lookup and the hashing run once per signature.
     */
    protected ConcurrentMap<String, String> signatureMd5Hex16Cache = new ConcurrentHashMap<>();

    protected AopOpJoinPoint(AopOpStackHandler aopOpStack) {
        this.aopOpStack = aopOpStack;
    }

    /**
     * 切面操作入口
     *
     * @param joinPoint 切面接入点
     * @param aopOp     注解
     * @return 返回值
     * @throws Throwable 异常
     */
    protected Object around(ProceedingJoinPoint joinPoint, AopOp aopOp) throws Throwable {
        // returnValue stays null when the target throws, and throwable stays null on success;
        // proceedAfter tells the two outcomes apart by these values.
        Object returnValue = null;
        Throwable throwable = null;
        Instant now = Instant.now();

        // traceIdOpt records whether a trace id existed before this call, so the call clears the
        // MDC id only when it created that id itself; outer callers keep theirs.
        Optional<String> traceIdOpt = TraceUtils.getTraceId();
        if (!traceIdOpt.isPresent()) {
            TraceUtils.setMdcTraceId(TraceUtils.genMdcTraceId());
        }

        Logger logger = AspectUtils.getLogger(joinPoint).orElse(log);

        // The depth is taken before proceedBefore pushes, so a failure partway through can
        // truncate the stack back and leave no half-built record on it.
        int stackDepth = AopOpStackHandler.getStack().size();
        SpELContext spELContext;
        try {
            spELContext = proceedBefore(joinPoint, aopOp);
        } catch (Throwable throwable_) {
            AopOpStackHandler.getStack().setSize(stackDepth);
            if (!traceIdOpt.isPresent()) {
                TraceUtils.clsMdcTraceId();
            }
            throw throwable_;
        }
        // getOp returns the top of the stack, which is the record proceedBefore just pushed.
        logger.debug("AopOp starting - {}", AopOpStackHandler.getOp());
        try {
            if
            (log.isDebugEnabled()) {
                logger.debug("AopOp arguments - {}: {}", AopOpStackHandler.getOp(), JsonUtils.toJson(joinPoint.getArgs()));
            }

            returnValue = joinPoint.proceed();
            if (log.isDebugEnabled()) {
                logger.debug("AopOp finished - {}: {}", AopOpStackHandler.getOp(), JsonUtils.toJson(returnValue));
            }

            // The result is stored in the SpEL context, so the state, remark and return-value
            // expressions evaluated in proceedAfter can read it.
            spELContext.setResult(returnValue);
        } catch (Throwable throwable_) {
            logger.debug("AopOp throwable - {}", AopOpStackHandler.getOp(),throwable_);
            // The throwable is kept for proceedAfter, which records a failure, and is then
            // rethrown unchanged to the caller.
            throwable = throwable_;
            throw throwable_;
        } finally {
            long millis = Duration.between(now, Instant.now()).toMillis();
            logger.debug("AopOp completed elapsed {} ms", millis);

            // This runs in finally on both outcomes, so every record pushed by proceedBefore is
            // popped exactly once.
            proceedAfter(spELContext, aopOp, returnValue, throwable);

            if (!traceIdOpt.isPresent()) {
                TraceUtils.clsMdcTraceId();
            }
        }

        return returnValue;
    }

    /**
     * getMethod is resolved on the runtime target class, so the hash reflects the concrete class's
     * method. CheckedTry.apply wraps its checked exception so it can be used inside
     * computeIfAbsent.
     */
    protected String getSignatureMd5Hex16(ProceedingJoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        return signatureMd5Hex16Cache.computeIfAbsent(methodSignature.toLongString(),
                CheckedTry.apply(key -> DigestUtil.md5Hex16(joinPoint.getTarget().getClass()
                        .getMethod(methodSignature.getName(), methodSignature.getParameterTypes()).toGenericString())));
    }

    /**
     * 初始化@AopOp操作
     *
     * @param joinPoint 切入点
     * @param aopOp     AopOp注解
     */
    protected SpELContext proceedBefore(ProceedingJoinPoint joinPoint, AopOp aopOp) {
        Stack<AopOperateRecord> aopOpStack = AopOpStackHandler.getStack();

        // Read before the push: this is the caller's record, or the record from
        // AopOpActuator.OPERATE when this call is outermost. It may be null, which
        // handleBusinessAttr accepts.
        AopOperateRecord prevOp = aopOpStack.isEmpty() ? AopOpActuator.OPERATE.get() : aopOpStack.peek();
        AopOperateRecord currOp = aopOpStack.push(new AopOperateRecord());

        TraceUtils.getTraceId().ifPresent(currOp::setTraceId);
        currOp.setOperateType(aopOp.operateType());
        currOp.setInvokeIdentifier(getSignatureMd5Hex16(joinPoint));
        SpELContext spELContext = new SpELContext(joinPoint);
        // If the expression yields null, businessKey stays unset and can be inherited from prevOp
        // below.
        Optional.ofNullable(spELContext.getValue(aopOp.businessKey(), String.class)).ifPresent(currOp::setBusinessKey);
        currOp.setBusinessTypeCode(aopOp.businessTypeCode());
        // Runs once before the call, so the new record starts with its parent's business data, and
        // a parent missing these fields adopts the child's.
        handleBusinessAttr(currOp, prevOp); // 设置业务字段
        String spelKeyword = aopOp.keyword() /* #{argsName} | #{argsAlias} | #{argsIndex} | #{#a2} */;
        Optional.ofNullable(spELContext.getValue(spelKeyword, String.class)).ifPresent(currOp::setKeyword);
        // Arguments are serialized at entry, before the target runs.
        currOp.setArguments(JsonUtils.toJson(joinPoint.getArgs()));
        currOp.setOperateTime(LocalDateTime.now());

        return spELContext;
    }

    /**
     * 处理@AopOp操作
     *
     * @param spELContext
     * @param aopOp
     * @param returnValue
     * @param throwable
     */
    protected void proceedAfter(SpELContext spELContext, AopOp aopOp, Object returnValue, Throwable throwable) {
        Stack<AopOperateRecord> aopOpStack = AopOpStackHandler.getStack();

        // Popping leaves the enclosing record on top, so prevOp is now the caller's record, or the
        // actuator's record at the outermost level.
        AopOperateRecord currOp = aopOpStack.pop();
        AopOperateRecord prevOp = aopOpStack.isEmpty() ? AopOpActuator.OPERATE.get() : aopOpStack.peek();

        // Runs a second time so that business fields filled in during the call are shared with the
        // parent.
        handleBusinessAttr(currOp, prevOp); // 设置业务字段

        // On success, handleOperationAttr fills only fields that are still null. Values set during
        // the call, for example through AopOpStackHandler.wrapOp, take precedence over the
        // annotation.
        if (throwable == null) {
            handleOperationAttr(spELContext, aopOp, returnValue, currOp, prevOp); // 设置操作字段
        } else { // 异常处理：标记异常状态
            // A remark set during the call is kept; otherwise the exception's message is recorded,
            // prefixed with the generic error text.
            if (StringUtils.isBlank(currOp.getOperateRemark())) {
                currOp.setOperateRemark("系统异常," + throwable.getLocalizedMessage());
            }
            currOp.setOperateState(ResultCode.FAILED.getCode());
            currOp.setStackTrace(ExceptionUtils.toStringRootCauseStackTrace(throwable));
        }

        AopOpStackHandler.putOp(currOp);
    }

    /**
     * First derives businessType from businessTypeCode through the AOP_OP_BUSINESS_TYPE
     * dictionary, falling back to the code's MD5 hex-16 when no item exists. It then fills blanks
     * from prevOp into currOp, and from currOp into prevOp. Example: the outer record has code "X"
     * and no key, and the inner one has key "K" and no code. Afterwards the inner record gets code
     * "X" and its type, and the outer record gets key "K".
     */
    protected void handleBusinessAttr(AopOperateRecord currOp, AopOperateRecord prevOp) {
        if (StringUtils.isBlank(currOp.getBusinessType())) {
            String businessTypeCode = currOp.getBusinessTypeCode();
            if(StringUtils.isNotEmpty(businessTypeCode)){
                String businessType = DataDictCache
                        .getInstance()
                        .getDictItem("AOP_OP_BUSINESS_TYPE", businessTypeCode)
                        .map(DataDict::getValue)
                        .orElse(DigestUtil.md5Hex16(businessTypeCode));
                currOp.setBusinessType(businessType);
            }
        }

        // With no enclosing record, only the dictionary step applies.
        if (prevOp == null) return;

        // Type and code are copied as a pair, so the two fields never come from different records.
        if (StringUtils.isBlank(currOp.getBusinessTypeCode())) {
            currOp.setBusinessType(prevOp.getBusinessType());
            currOp.setBusinessTypeCode(prevOp.getBusinessTypeCode());
        }

        if (StringUtils.isBlank(currOp.getBusinessKey())) {
            currOp.setBusinessKey(prevOp.getBusinessKey());
        }

        if (StringUtils.isBlank(prevOp.getBusinessType())) {
            prevOp.setBusinessType(currOp.getBusinessType());
            prevOp.setBusinessTypeCode(currOp.getBusinessTypeCode());
        }

        if (StringUtils.isBlank(prevOp.getBusinessKey())) {
            prevOp.setBusinessKey(currOp.getBusinessKey());
        }
    }

    /**
     * Each of state, remark and return value is set only while still null. A blank annotation
     * expression falls back to the AjaxResult fields. An expression that yields null leaves the
     * field unset.
     */
    protected void handleOperationAttr(SpELContext spELContext, AopOp aopOp, Object returnValue, AopOperateRecord currOp, AopOperateRecord prevOp) {
        if (currOp.getOperateState() == null) {
            String spelOperateState = aopOp.operateState(); // #{#r.code == 200 ? 1 : 0} | #{#r.code} | #{1}
            if (StringUtils.isBlank(spelOperateState)) { // 默认读取ajaxResult.code
                if (returnValue instanceof AjaxResult) {
                    currOp.setOperateState(((AjaxResult)returnValue).getCode());
                }
            } else {
                Optional.ofNullable(spELContext.getValue(spelOperateState, Integer.class)).ifPresent(currOp::setOperateState);
            }
        }

        if (currOp.getOperateRemark() == null) {
            String spelOperateRemark = aopOp.operateRemark(); // #{#r.message} | #{'OK'}
            if (StringUtils.isBlank(spelOperateRemark)) { // 默认读取ajaxResult.message
                if (returnValue instanceof AjaxResult) {
                    currOp.setOperateRemark(((AjaxResult)returnValue).getMessage());
                }
            } else {
                Optional.ofNullable(spELContext.getValue(spelOperateRemark, String.class)).ifPresent(currOp::setOperateRemark);
            }
        }

        // A null return value leaves returnValue untouched.
        if (currOp.getReturnValue() == null && returnValue != null) {
            String spelReturnValue = aopOp.returnValue(); // #{#r.data} | #{#r.data['param1']} | #{#r.data['param2']} | #{1} | ${returnValue}
            if (StringUtils.isBlank(spelReturnValue)) {
                if (returnValue instanceof AjaxResult) {
                    // For an AjaxResult, the recorded return value defaults to its data rather
                    // than the whole wrapper.
                    spelReturnValue = "#{#r.data}";
                }
                if (returnValue instanceof String) {
                    currOp.setReturnValue((String)returnValue);
                }
            }

            if (StringUtils.isNotBlank(spelReturnValue)) {
                // The expression's result replaces returnValue before serialization. With a blank
                // expression and no AjaxResult, the whole return value is serialized.
                returnValue = spELContext.getValue(spelReturnValue, Object.class);
            }

            currOp.setReturnValue(JsonUtils.toJson(returnValue));
        }
    }

}
