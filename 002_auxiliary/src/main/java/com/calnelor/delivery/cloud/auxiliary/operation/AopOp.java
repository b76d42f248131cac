package com.calnelor.delivery.cloud.auxiliary.operation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AopOperate 元注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AopOp {

  /**
   * 视为关键字，通常使用带前缀类型及其业务主键
   *
   * @return
   */
  String keyword() default "";

  /**
   * ，BusinessType业务类型编号
   *
   * @return
   */
  String businessTypeCode() default "";

  /**
   * ，BusinessKey业务主键
   *
   * @return
   */
  String businessKey() default "";

  /**
   * ，OperateRecord操作编号
   *
   * @return
   */
  int operateType();

  /**
   * ，OperateState操作状态
   * <p>
   * 参考值：
   * OPERATED 操作完成-成功
   * OPERAERROR 操作完成-失败
   * OPERAVALID 操作状态不合法
   * RETRYWAITING 等待重试
   * RETRYOVERFLOW 重试次数溢出
   *
   * @return
   */
  String operateState() default "";

  /**
   * ，OperateRemark操作备注
   *
   * @return
   */
  String operateRemark() default "";

  /**
   * ，ReturnValue返回值
   * 该返回值是否输出动“操作记录”->"会话信息"->"扩展字段"[returnValue]上
   * <p>
   * #[0]表示第一个参数
   * #.xxx表示第一个参数对象取下一级xxx属性
   * #query-1表示查询次数
   * #query-0.xxx表示查询第一次结果的xxx属性
   * </p>
   *
   * @return
   */
  String returnValue() default "";
}
