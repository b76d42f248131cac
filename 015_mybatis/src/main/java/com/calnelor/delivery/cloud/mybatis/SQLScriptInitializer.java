/*
 * Runs every SQL script found under sql/ on the classpath against the injected DataSource once the
 * bean's properties are set, using MyBatis ScriptRunner on a single connection. The class is also
 * a Writer, so the runner's log and error output pass through write and end up as trace-level log
 * lines.
 */
package com.calnelor.delivery.cloud.mybatis;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnClass({ScriptRunner.class})
public class SQLScriptInitializer extends Writer implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(SQLScriptInitializer.class);

    @Autowired
    private DataSource dataSource;

    @Override
    public void afterPropertiesSet() throws Exception {
        final ResourcePatternResolver resourceLoader = new PathMatchingResourcePatternResolver();
        // The classpath*: prefix searches every classpath root, so matching files from several
        // jars all run.
        final String locationPattern = "classpath*:sql/*.sql";
        executeScript(resourceLoader.getResources(locationPattern));
    }

    /**
     * 按文件名称顺序执行脚本
     *
     * @param resources
     * @throws IOException
     * @throws SQLException
     */
    private void executeScript(Resource[] resources) throws IOException, SQLException {
        log.debug("SQLScriptInitializer dataSource -> {}", dataSource);
        try (Connection conn = dataSource.getConnection()) {
            ScriptRunner runner = new ScriptRunner(conn);
            runner.setAutoCommit(false);
            // A failing statement throws an unchecked exception that the IOException catch below
            // does not handle, so the remaining scripts are not run.
            runner.setStopOnError(true);
            // Statements are split on the delimiter and sent one at a time instead of as one
            // block.
            runner.setSendFullScript(false);
            runner.setLogWriter(new PrintWriter(this));
            runner.setErrorLogWriter(new PrintWriter(this));

            // A null filename would make the comparator throw, so such resources are dropped
            // first. Sorting is by plain string order, so "V10.sql" runs before "V2.sql".
            Stream.of(resources)
                    .filter(r -> null != r.getFilename())
                    .sorted(Comparator.comparing(Resource::getFilename))
                    .forEach(resource -> {
                        log.debug("Running sql script resource -> {}", resource);
                        try (Reader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8)) {
                            runner.runScript(reader);
                        } catch (IOException e) {
                            log.error("SQL script run error - {}", resource, e);
                        }
                    });
        }
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        String message = new String(cbuf, off, len);
        // Blank chunks, such as the line separator a println writes, are skipped.
        if (StringUtils.isNotBlank(message)) {
            log.trace("SQLScriptInitializer::{}", message);
        }
    }

    // Nothing is buffered, so flush and close have nothing to do.
    @Override
    public void flush() throws IOException {

    }

    @Override
    public void close() throws IOException {

    }
}
