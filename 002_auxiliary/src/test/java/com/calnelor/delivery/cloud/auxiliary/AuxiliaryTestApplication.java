/*
 * Boots every component under com.calnelor.delivery.cloud with auto-configuration, minus the
 * broadcast controller. It adds one bean whose two methods give AuxiliaryJobsTest its retryable
 * dispatch and its recorded operation.
 */
package com.calnelor.delivery.cloud.auxiliary;

import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;

import com.calnelor.delivery.cloud.common.controller.BroadcastMessageController;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.stereotype.Component;

/**
 * The core modules as one context, with one retryable dispatcher and one recorded operation. The
 * broadcast controller needs an application's publisher (006 or 014), so it stays out.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan(basePackages = "com.calnelor.delivery.cloud",
        excludeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = BroadcastMessageController.class))
public class AuxiliaryTestApplication {

    /**
     * Picked up by the component scan as a bean, so the test calls these methods through the bean
     * and their annotations take effect.
     */
    @Component
    public static class TestDispatchTarget {

        /**
         * Echoes the caller's code in the result, so the test can pass 449 or 200 and steer the
         * dispatcher's queueing through the result code.
         */
        @RetryableDispatcher("auxiliaryTestEvt")
        public AjaxResult dispatch(Integer code) {
            return ViewResult.of(code, "dispatched");
        }

        /**
         * #{#p0} takes the first argument, so the record's keyword is the string passed to
         * operate; operateType 1 is the value the test queries for.
         */
        @AopOp(keyword = "#{#p0}", operateType = 1)
        public AjaxResult operate(String keyword) {
            return ViewResult.success();
        }
    }
}
