/*
 * Registers an Executor bean named mdcAsync, built as an MdcAsyncExecutor from the string prefix
 * "xJanus-".
 */
package com.calnelor.delivery.cloud.tax.api.configuration;

import com.calnelor.delivery.cloud.common.component.MdcAsyncExecutor;

import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class JanusAsyncExecutorConfiguration {

    private static final Logger log = LoggerFactory.getLogger(JanusAsyncExecutorConfiguration.class);

    /**
     * Spring names this bean mdcAsync, not after the method, so callers must use that qualifier to
     * select it.
     */
    @Bean("mdcAsync")
    public Executor xJanusAsyncExecutor() {
        return new MdcAsyncExecutor("xJanus-");
    }
}
