/*
 * Turns a thrown exception into a ViewResult. afterPropertiesSet first loads INI sections keyed by
 * exception class name into errorCodeSpEL. handleThrowable then unwraps reflection wrappers and
 * takes the root cause. It answers directly for ErrorCodeException, ResponseStatusException and
 * RestClientResponseException. Any other exception is matched against the loaded sections by
 * walking its class hierarchy; a matching section's code and message expressions are evaluated
 * against the exception. With no match the result is a plain error carrying the root cause's
 * message, and the throwable is attached to every fallback result.
 */
package com.calnelor.delivery.cloud.common.exception;

import com.calnelor.delivery.cloud.common.aop.SpELContext;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.ExceptionUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.ini4j.Ini;
import org.ini4j.Profile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.server.ResponseStatusException;

@ControllerAdvice
public class GlobalErrorHandler implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(GlobalErrorHandler.class);
    private static final ResultCode SPEL_EVAL_ERROR_CODE = ResultCode.SPEL_EVAL_ERROR;
    private final Map<String, ErrorCodeIni> errorCodeSpEL = new HashMap<>();

    public AjaxResult handleThrowable(Throwable ex) {
        // Only one level of InvocationTargetException is unwrapped before logging and root-cause
        // lookup.
        if (ex instanceof InvocationTargetException) {
            ex = ((InvocationTargetException) ex).getTargetException();
        }
        log.trace("global error handler", ex);
        Throwable rootCause = ExceptionUtils.getRootCause(ex);
        // ErrorCodeException builds its own result, so it is checked before any status mapping.
        if (rootCause instanceof ErrorCodeException) {
            return ((ErrorCodeException) rootCause).toViewResult();
        } else if (rootCause instanceof ResponseStatusException) {
            ResponseStatusException rse = (ResponseStatusException) rootCause;
            // A blank reason falls back to the exception's message.
            return ViewResult.of(rse.getStatus().value(), StringUtils.blankToDefault(rse.getReason(), rse.getMessage()));
        } else if (rootCause instanceof RestClientResponseException) {
            RestClientResponseException rcre = (RestClientResponseException) rootCause;
            // Carries the remote status code, the message and the raw response body.
            return ViewResult.of(rcre.getRawStatusCode(), rcre.getLocalizedMessage(), rcre.getResponseBodyAsString());
        } else {
            return getErrorCodeSpEL(rootCause.getClass())
                    .map(spEL -> spEL.evalSpEL(rootCause))
                    .orElseGet(() -> ViewResult.error(rootCause.getLocalizedMessage()))
                    .throwable(rootCause);
        }
    }

    /**
     * Example: for IllegalArgumentException it checks IllegalArgumentException, then
     * RuntimeException, then Exception, and stops at Throwable. A section named
     * java.lang.Throwable is therefore never matched.
     */
    private Optional<ErrorCodeIni> getErrorCodeSpEL(final Class<?> cause) {
        Class<?> causeClass = cause;
        do {
            String className = causeClass.getName();
            if (errorCodeSpEL.containsKey(className)) {
                return Optional.of(errorCodeSpEL.get(className));
            }
            causeClass = causeClass.getSuperclass();
        } while (causeClass != null && !Throwable.class.getName().equals(causeClass.getName()));
        return Optional.empty();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Loaded in this order, and put replaces an existing section of the same name. A file
        // under ./config on disk therefore wins over the working-directory file, which wins over
        // both classpath copies.
        String iniFileName = "globalErrorCode.ini";
        // classes or jar
        loadIni(new ClassPathResource(iniFileName));
        loadIni(new ClassPathResource("config/" + iniFileName));
        // custom properties path
        loadIni(new FileSystemResource(new File(iniFileName)));
        loadIni(new FileSystemResource(new File("config/" + iniFileName)));
    }

    private void loadIni(final Resource resource) throws IOException {
        // A missing file is only logged, but an IOException while reading it propagates and fails
        // bean initialization.
        if (resource.exists() && resource.isReadable()) {
            try (InputStream in = resource.getInputStream()) {
                new Ini(in).forEach((key, value) -> {
                    ErrorCodeIni ini = errorCodeSpEL.put(key, new ErrorCodeIni(value));
                });
            }
        } else {
            log.debug("global error handler load ini not exists -> {}", resource);
        }
    }

    public Map<String, ErrorCodeIni> getErrorCodeSpEL() {
        return errorCodeSpEL;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    public static class ErrorCodeIni {

        /**
         * Either expression is null when its key is absent from the section.
         */
        private String cSpEL;
        private String mSpEL;

        public ErrorCodeIni(final Profile.Section section) {
            cSpEL = section.get("code");
            mSpEL = section.get("message");
        }

        public ViewResult<Void> evalSpEL(final Throwable rootCause) {
            // The expressions are evaluated against the root cause, and either result may come
            // back null.
            SpELContext spELContext = new SpELContext(rootCause);
            Integer errorCode = spELContext.getValue(cSpEL, Integer.class, null);
            String errorMsg = spELContext.getValue(mSpEL, String.class, null);
            if (StringUtils.isBlank(errorMsg)) {
                // Example: if cSpEL is "status" and it evaluates to null, the message becomes the
                // SpEL error message + " -> status :: " + mSpEL.
                errorMsg = SPEL_EVAL_ERROR_CODE.getMessage() + " -> " + (errorCode == null ? cSpEL : errorCode) + " :: " + mSpEL;
            }
            // A null code falls back to the SpEL evaluation error code, so a result always carries
            // a code.
            return ViewResult.of(errorCode == null ? SPEL_EVAL_ERROR_CODE.getCode() : errorCode, errorMsg);
        }

        @Override
        public String toString() {
            return "'" + cSpEL + "'::'" + mSpEL + "'";
        }
    }

}
