/*
 * Replays a stored operate record by finding the method registered under the record's
 * invokeIdentifier and invoking it with the record's stored arguments. AopOpBeanPostProcessor
 * looks up and performs the call, and returns the AjaxResult. For the duration of the call, the
 * record is published in the OPERATE thread-local so code running on the same thread can read it.
 * A blank identifier yields a failed ViewResult naming the business type and operate type instead
 * of an exception.
 */
package com.calnelor.delivery.cloud.auxiliary.operation;

import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.commons.entity.AopOperateRecordEntity;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 执行器
 * 专注于把AopOperateRecord实体动态加载到AopOperate的Ioc环境里，并触发它
 */
@Component
public class AopOpActuator {

  private static final Logger log = LoggerFactory.getLogger(AopOpActuator.class);

  // 当前线程正在执行的操作记录
  public static final ThreadLocal<AopOperateRecord> OPERATE = new ThreadLocal<>();

  /**
   * Holds the identifier-to-method registry filled at startup; the identifier stored in a record
   * must match the one it generated.
   */
  @Autowired
  private AopOpBeanPostProcessor aopOpBeanPostProcessor;

  /**
   * 执行操作
   * 注意：该方法没有做任何前置检查
   *
   * @param aopOperateRecord
   * @return
   */
  public AjaxResult executeOperate(AopOperateRecord aopOperateRecord) {
    // The finally block clears OPERATE on every exit, including exceptions from the invoked
    // method, so a reused thread never sees a previous record.
    try {
      // 把操作记录放当前线程
      OPERATE.set(aopOperateRecord);
      // 加载指定标识method及其入参
      return getInvokeIdentifier(aopOperateRecord).map(identifier -> aopOpBeanPostProcessor.<AjaxResult>invokeForJson(identifier, aopOperateRecord.getArguments()))
        .orElse(ViewResult.failed(String.format("执行[%s$%s]失败", aopOperateRecord.getBusinessType(), aopOperateRecord.getOperateType())));
    } finally {
      // 务必清除当前线程内容
      OPERATE.remove();
    }
  }

  /**
   * Trims the identifier and treats null, empty or whitespace-only values as absent, which sends
   * executeOperate to its failure result.
   */
  private Optional<String> getInvokeIdentifier(AopOperateRecordEntity aopOperateRecord) {
    final String invokeIdentifier = aopOperateRecord.getInvokeIdentifier();
    return Optional.ofNullable(StringUtils.trimToNull(invokeIdentifier));
  }
}
