/*
 * Wraps ApolloClientUtils.sendMsg, sendHttpMsg and sendHttpGetMsg, which take a JanusRequest and
 * return a JsonResult, in around-advice. Each call is passed to the inherited
 * AopOpJoinPoint.around together with an AopOp annotation built in code, not read from the method.
 * The operate type comes from the advising method, and the expressions describe the request's
 * action and the result's code, message and data. Built annotations are cached by full signature
 * string in a ConcurrentHashMap, so each advised method builds its annotation once.
 */
package com.calnelor.delivery.cloud.tax.api.janus;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpJoinPoint;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.extern.slf4j.Slf4j;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(Ordered.LOWEST_PRECEDENCE - 10)
@Slf4j
public class JanusOpClientAspect extends AopOpJoinPoint {

  /**
   * Operate type codes for the synthesized annotation: sendMsg uses JANUS_HTTP, sendHttpMsg uses
   * JANUS_HTTP_POST and sendHttpGetMsg uses JANUS_HTTP_GET.
   */
  final int JANUS_HTTP = 33;
  final int JANUS_HTTP_GET = 35;
  final int JANUS_HTTP_POST = 37;

  private final ConcurrentMap<String, AopOp> janusOpAnnoMaps;

  public JanusOpClientAspect(AopOpStackHandler aopOpStack) {
    super(aopOpStack);
    this.janusOpAnnoMaps = new ConcurrentHashMap<>();
  }

  @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendMsg(com.calnelor.core.common.domain.JanusRequest))")
  public Object aroundHttpMsg(ProceedingJoinPoint joinPoint)  throws Throwable {
    return aroundOp(joinPoint, JANUS_HTTP);
  }

  @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendHttpMsg(com.calnelor.core.common.domain.JanusRequest))")
  public Object aroundHttpPostMsg(ProceedingJoinPoint joinPoint)  throws Throwable {
    return aroundOp(joinPoint, JANUS_HTTP_POST);
  }

  @Around("execution(public com.calnelor.core.common.domain.JsonResult com.calnelor.core.common.utils.ApolloClientUtils.sendHttpGetMsg(com.calnelor.core.common.domain.JanusRequest))")
  public Object aroundHttpGetMsg(ProceedingJoinPoint joinPoint)  throws Throwable {
    return aroundOp(joinPoint, JANUS_HTTP_GET);
  }



  private Object aroundOp(ProceedingJoinPoint joinPoint, int operateType) throws Throwable {
    final String signatureLongString = joinPoint.getSignature().toLongString();
    log.debug("send http msg proceeding join point for - {}", signatureLongString);
    // builds a synthetic AopOp annotation per intercepted signature
    AopOp aopOp = janusOpAnnoMaps.computeIfAbsent(signatureLongString, key -> {
      Map<String, Object> memberValues = new HashMap<>();
      memberValues.put("operateType", operateType);
      memberValues.put("keyword", "#{#p0.action}");

      // A result code of "0" gives state "200"; a code of, say, "E1" gives "500". Remark and
      // return value use the null-safe operator, so a null result leaves them null.
      memberValues.put("operateState", "#{#r.code=='0'?'200':'500'}");
      memberValues.put("operateRemark", "#{#r?.message}");
      memberValues.put("returnValue", "#{#r?.data}");
      memberValues.put("businessTypeCode", "");
      memberValues.put("businessKey", "");
      // synthesizeAnnotation fills any AopOp attribute missing from the map with its declared
      // default.
      return AnnotationUtils.synthesizeAnnotation(memberValues, AopOp.class, null);
    });
    return around(joinPoint, aopOp);
  }

}
