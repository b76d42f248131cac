/*
 * Checks that SQLScriptInitializer runs the scripts under sql/ in file-name order and stops at the
 * first one that fails. The scripts are written to disk out of order, and the initializer reaches
 * them through the thread's context class loader. The database is then inspected for what ran
 * before the failure and what did not run after it.
 */
package com.calnelor.delivery.cloud.mybatis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.util.ReflectionTestUtils;

class SQLScriptInitializerTest {

    private final DriverManagerDataSource dataSource = new DriverManagerDataSource(
            "jdbc:mariadb://127.0.0.1:3306/delivery_cloud_mybatis_test?createDatabaseIfNotExist=true", "root", "");

    /**
     * b.sql fills the table a.sql creates, so only name order works; c.sql fails and d.sql never
     * runs.
     */
    @Test
    void runsScriptsInNameOrderAndStopsOnError(@TempDir Path dir) throws Exception {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
        // Dropping both tables lets the test run again on the same database, and makes a missing
        // script_d afterwards mean that d.sql did not run.
        jdbcTemplate.execute("DROP TABLE IF EXISTS script_a, script_d");
        Path sql = Files.createDirectory(dir.resolve("sql"));
        Files.writeString(sql.resolve("d.sql"), "CREATE TABLE script_d (id INT);");
        Files.writeString(sql.resolve("c.sql"), "INSERT INTO no_such_table VALUES (1);");
        Files.writeString(sql.resolve("b.sql"), "INSERT INTO script_a VALUES (7);");
        Files.writeString(sql.resolve("a.sql"), "CREATE TABLE script_a (id INT);");

        SQLScriptInitializer initializer = new SQLScriptInitializer();
        ReflectionTestUtils.setField(initializer, "dataSource", dataSource);
        Thread thread = Thread.currentThread();
        ClassLoader classLoader = thread.getContextClassLoader();
        // Its only URL is the temporary directory and its parent is null, so lookups through this
        // loader see the four scripts and nothing else on the project classpath.
        thread.setContextClassLoader(new URLClassLoader(new URL[]{dir.toUri().toURL()}, null));
        try {
            assertThatThrownBy(initializer::afterPropertiesSet).hasMessageContaining("no_such_table");
        } finally {
            // Restored even when the assertion fails, so later tests on this thread get the usual
            // loader back.
            thread.setContextClassLoader(classLoader);
        }
        assertThat(jdbcTemplate.queryForObject("SELECT id FROM script_a", Integer.class)).isEqualTo(7);
        assertThat(jdbcTemplate.queryForObject("SELECT count(*) FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = 'script_d'", Integer.class)).isZero();
    }
}
