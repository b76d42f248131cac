/*
 * Replaces the actuator "logfile" web endpoint so it serves whichever file logback's root FILE
 * appender is writing to. It does not use Spring Boot's configured log file location. It returns
 * the file as UTF-8 plain text only when logback exposes such a rolling appender and the file can
 * be read.
 */
package com.calnelor.delivery.cloud.logging.logback.actuate;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.rolling.RollingFileAppender;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.actuate.autoconfigure.logging.LogFileWebEndpointProperties;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;
import org.springframework.boot.actuate.endpoint.web.annotation.WebEndpoint;
import org.springframework.boot.actuate.logging.LogFileWebEndpoint;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.logging.LogFile;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@WebEndpoint(id = "logfile")
@EnableConfigurationProperties(LogFileWebEndpointProperties.class)
public class CustomLogFileWebEndpoint extends LogFileWebEndpoint {

    /**
     * The superclass still receives the Boot LogFile (null if absent) and the external-file
     * property. The read operation below ignores both and locates the file through logback.
     */
    public CustomLogFileWebEndpoint(ObjectProvider<LogFile> logFile, LogFileWebEndpointProperties properties) {
        super(logFile.getIfAvailable(),properties.getExternalFile());
    }

    @ReadOperation(produces = "text/plain; charset=UTF-8")
    public Resource logFile() {
        // A null result means the endpoint has no content to serve, and the actuator reports that
        // as not found.
        Resource logFileResource = getLogFileResource();
        if (logFileResource != null && logFileResource.isReadable()) {
            return logFileResource;
        }
        return null;
    }

    private Resource getLogFileResource() {
        // This cast holds only when logback is the SLF4J backend. Any other backend throws
        // ClassCastException.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        Logger rootLogger = context.getLogger("root");
        // Only an appender registered on the root logger under the exact name FILE is considered.
        // Appenders on other loggers or with other names are not.
        Appender<ILoggingEvent> rootAppender = rootLogger.getAppender("FILE");
        if (rootAppender instanceof RollingFileAppender) {
            // getFile returns the current active file, not archived rolled files. The resource
            // therefore shows only the current file.
            return new FileSystemResource(((RollingFileAppender<ILoggingEvent>)rootAppender).getFile());
        }
        return null;
    }
}
