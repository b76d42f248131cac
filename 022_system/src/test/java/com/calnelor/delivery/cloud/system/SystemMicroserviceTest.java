/*
 * Before the context starts, a static block loads the permission and system schemas into the test
 * database, inserts a dict item, a menu granted to role 9 and a company, and then launches the
 * OAuth server process on that same database. Tests drive the System application through MockMvc:
 * sign-in and refresh through the OAuth process, a log event sent over an RMI proxy and read back
 * from sys_business_log, and saves of dict items and role permissions that are checked both in the
 * Nacos CACHE_GROUP configs and in the OAuth process's actuator views of its caches. Seed rows use
 * INSERT IGNORE with the fixed id 9001 so reruns against the kept database do not fail on
 * duplicates, while rows added by tests use unique values.
 */
package com.calnelor.delivery.cloud.system;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;

import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.logging.logback.AsyncLogging;
import com.calnelor.delivery.cloud.logging.logback.AsyncLoggingEventHandler;
import com.calnelor.delivery.cloud.logging.logback.handler.AsyncLoggingRmiProxyFactory;
import com.calnelor.delivery.cloud.oauth.OAuthServerProcess;
import com.calnelor.standin.StandInTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The System application in microservice mode (006, Spring Cloud): sign-in through the OAuth server
 * process, the RMI log sink, the startup cache publish to the stand-in's Nacos.
 */
@SpringBootTest(classes = DeliveryCloudSystemApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/" + SystemMicroserviceTest.DB + "?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class SystemMicroserviceTest extends StandInTestSupport {

    /**
     * Shared by the datasource property and the static seeding, so both use the same schema;
     * createDatabaseIfNotExist lets the first run create it.
     */
    static final String DB = "delivery_cloud_system_micro_test";

    /**
     * Assigned once in the static block; tests use its url() to reach the OAuth process's
     * actuator.
     */
    private static final OAuthServerProcess OAUTH;

    static {
        try {
            // a dict item and a role's menu permission before the start, for the startup cache publish
            DriverManagerDataSource dataSource = new DriverManagerDataSource(
                    "jdbc:mariadb://127.0.0.1:3306/" + DB + "?createDatabaseIfNotExist=true", "root", "");
            // The schemas run before the context starts, so the tables exist for the seed inserts
            // below; the permission script runs first, then the system script.
            new ResourceDatabasePopulator(new ClassPathResource("sql/017_permission.sql"), new ClassPathResource("sql/022_system.sql"))
                    .execute(dataSource);
            JdbcTemplate jdbc = new JdbcTemplate(dataSource);
            // Gives the startup publish a known dict entry, later seen in Nacos as
            // MICRO_TEST[0].value=v1.
            jdbc.update("INSERT IGNORE INTO sys_dict (id, type_code, code, name, value) VALUES (?, ?, ?, ?, ?)", 9001, "MICRO_TEST", "c1", "n1", "v1");
            jdbc.update("INSERT IGNORE INTO sys_menu (menu_id, menu_name, authority) VALUES (?, ?, ?)", 9001, "micro test", "micro:test");
            // Linking role 9 to menu 9001 makes roles.properties carry perms.9[0]=micro:test.
            jdbc.update("INSERT IGNORE INTO sys_role_menu (id, role_id, menu_id) VALUES (?, ?, ?)", 9001, 9, 9001);
            // Read back by the company-cache test, which expects checkAuth 1 for MICRO-TAX.
            jdbc.update("INSERT IGNORE INTO sys_company (id, company_tax_no, check_auth) VALUES (?, ?, ?)", 9001, "MICRO-TAX", 1);
            // Started after seeding, against the same database and the Nacos port of STAND_IN, so
            // its logins and cache loading see these rows.
            OAUTH = OAuthServerProcess.start(STAND_IN.getNacosPort(), DB);
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so any seeding or start
            // failure stops the class from loading.
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ApplicationContext context;

    private JsonNode call(MockHttpServletRequestBuilder request, String authorization) throws Exception {
        return call(request, authorization, Map.of());
    }

    /**
     * The body is always sent as JSON, as an empty object when none is given, and Authorization is
     * only set when it is not null, which lets the refresh call go without a header.
     */
    private JsonNode call(MockHttpServletRequestBuilder request, String authorization, Map<String, ?> body) throws Exception {
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        return JSON.readTree(mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Always the admin user; vcode is sent as "0" because the code is not checked.
     */
    private JsonNode signIn(String password) throws Exception {
        return JSON.readTree(mvc.perform(MockMvcRequestBuilders.post("/signIn").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(Map.of("username", "admin", "password", password, "vcode", "0"))))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Parsing checks the signature against the OAuth process's public key, so a token from
     * elsewhere fails; returns the user_name claim.
     */
    private static Object userName(String token) throws Exception {
        return Jwts.parser().setSigningKey(OAuthServerProcess.keyPair().getPublic()).parseClaimsJws(token).getBody().get("user_name");
    }

    @Test
    void signInAndRefreshGoThroughTheOAuthServer() throws Exception {
        JsonNode login = signIn("admin123");
        // The name comes back upper-cased: ADMIN for the username admin.
        assertThat(userName(login.at("/data/token").asText())).isEqualTo("ADMIN");
        assertThat(login.at("/data/user/roles/0").asText()).isEqualTo("1");
        // The refresh token goes as a request parameter, with no Authorization header.
        String refreshed = call(MockMvcRequestBuilders.post("/signIn/refreshToken").param("refreshToken",
                login.at("/data/refreshToken").asText()), null).at("/data/token").asText();
        assertThat(userName(refreshed)).isEqualTo("ADMIN");
        assertThat(call(MockMvcRequestBuilders.get("/system/getCurrentUser"), "Bearer " + refreshed).at("/data/username").asText())
                .isEqualTo("ADMIN");
        // With a wrong password, data holds the OAuth error text instead of a token.
        assertThat(signIn("wrong").path("data").asText()).contains("invalid_grant");
    }

    @Test
    void businessAppLogLineArrivesOverRmi() throws Exception {
        // the RMI client of a business application (013), finding "system" through discovery
        AsyncLoggingRmiProxyFactory proxy = new AsyncLoggingRmiProxyFactory();
        // Injects the proxy's dependencies from this context, as a business application would,
        // before afterPropertiesSet builds the stub; the URL and interface have to be set before
        // that call.
        context.getAutowireCapableBeanFactory().autowireBean(proxy);
        proxy.setServiceUrl(String.format(AsyncLoggingRmiProxyFactory.SERVICE_URL_FORMAT, "localhost"));
        proxy.setServiceInterface(AsyncLoggingEventHandler.Consumer.class);
        proxy.afterPropertiesSet();
        AsyncLogging logging = new AsyncLogging();
        logging.setMarkerName("MICRO_TEST");
        logging.setLogInfo("micro " + UUIDUtils.uuid19());
        // The single argument a1 is expected in column argument1.
        logging.setArguments(new String[] {"a1"});
        logging.setCreateDate(LocalDateTime.now());
        ((AsyncLoggingEventHandler.Consumer) proxy.getObject()).process(logging);
        // log_info carries a random suffix, so the query finds only this run's row.
        assertThat(jdbcTemplate.queryForObject("select argument1 from sys_business_log where log_info = ?", String.class,
                logging.getLogInfo())).isEqualTo("a1");
    }

    @Test
    void startupCachePublishReachesNacosAndTheCaches() throws Exception {
        // Nacos config URL with the dataId left open; each file name is appended to it.
        String nacos = nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=");
        assertThat(get(nacos + "dict.properties")).contains("delivery.cloud.cache.dict.items.MICRO_TEST[0].value=v1");
        assertThat(get(nacos + "roles.properties")).contains("delivery.cloud.cache.roles.perms.9[0]=micro:test");
        // the dict cache (006) of another application: the OAuth server, started before
        await().until(() -> JSON.readTree(get(OAUTH.url() + "/actuator/nacosDict")).at("/MICRO_TEST/0/value").asText().equals("v1"));
    }

    @Test
    void savedDictItemAndRolePermsReachNacosAndAnotherApplicationsCaches() throws Exception {
        String admin = "Bearer " + signIn("admin123").at("/data/token").asText();
        // A unique value makes this run's item recognisable in the cache.
        String value = unique("v");
        assertThat(call(MockMvcRequestBuilders.post("/system/dict/save"), admin,
                Map.of("typeCode", "MICRO_SAVED", "code", value, "name", "n1", "value", value)).path("code").asInt()).isEqualTo(200);
        // a new role given a new permission
        String perm = unique("micro:saved:");
        // A menu with a fresh authority; its generated id is then read back by that authority.
        jdbcTemplate.update("INSERT INTO sys_menu (menu_name, authority) VALUES (?, ?)", "micro saved", perm);
        Integer menuId = jdbcTemplate.queryForObject("SELECT menu_id FROM sys_menu WHERE authority = ?", Integer.class, perm);
        // Role id is derived from the menu id, e.g. menu 42 gives role 100042, so each run grants
        // the new menu to a fresh role.
        assertThat(call(MockMvcRequestBuilders.post("/system/role/auth/add"), admin, Map.of("roleId", 100000 + menuId, "authIds", new int[] {menuId}))
                .path("code").asInt()).isEqualTo(200);
        // Both changes must reach the OAuth process's caches, not only Nacos.
        await().until(() -> get(OAUTH.url() + "/actuator/nacosDict").contains(value));
        await().until(() -> JSON.readTree(get(OAUTH.url() + "/actuator/nacosRolePerms")).path(String.valueOf(100000 + menuId)).toString().contains(perm));
        // The startup item MICRO_TEST is still in dict.properties, so a save republishes all dict
        // types, not just the saved one.
        assertThat(get(nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=dict.properties"))).contains("MICRO_TEST[0].value=v1");
    }

    @Test
    void savedDictValueWithBackslashesReachesAnotherApplicationUnchanged() throws Exception {
        String admin = "Bearer " + signIn("admin123").at("/data/token").asText();
        String type = unique("MICRO_PATH");
        // The value is C:\files\ followed by the type; the backslashes must arrive in the other
        // application unchanged.
        String path = "C:\\files\\" + type;
        call(MockMvcRequestBuilders.post("/system/dict/save"), admin, Map.of("typeCode", type, "code", "c1", "name", "n1", "value", path));
        await().until(() -> JSON.readTree(get(OAUTH.url() + "/actuator/nacosDict")).path(type).path(0).path("value").asText().equals(path));
    }

    @Test
    void updatedRolePermsKeepTheCachedPermsOfARoleWhoseIdStartsTheSame() throws Exception {
        String admin = "Bearer " + signIn("admin123").at("/data/token").asText();
        String perm = unique("micro:sibling:");
        jdbcTemplate.update("INSERT INTO sys_menu (menu_name, authority) VALUES (?, ?)", "micro sibling", perm);
        Integer menuId = jdbcTemplate.queryForObject("SELECT menu_id FROM sys_menu WHERE authority = ?", Integer.class, perm);
        String roles = nacos("/nacos/v1/cs/configs?group=CACHE_GROUP&dataId=roles.properties");
        // The roles tried are R+"0" and R, e.g. 1000420 and 100042, so the first id starts with
        // the second.
        String role = String.valueOf(100000 + menuId);
        // The longer id is saved first; saving R afterwards must not drop the perms of R0, whose
        // key starts the same, which is checked after the loop.
        for (String roleId : new String[] {role + "0", role}) {
            call(MockMvcRequestBuilders.post("/system/role/auth/add"), admin, Map.of("roleId", Integer.valueOf(roleId), "authIds", new int[] {menuId}));
            await().until(() -> get(roles).contains(".perms." + roleId + "[0]=" + perm));
        }
        assertThat(get(roles)).contains(".perms." + role + "0[0]=" + perm);
    }

    @Test
    void seededClientQueriesCompaniesForTheCompanyCache() throws Exception {
        // Called with the client's Basic credentials, not with a user token.
        assertThat(call(MockMvcRequestBuilders.post("/system/company/queryByTaxNo"), CLIENT, Map.of("companyTaxNo", "MICRO-TAX"))
                .path("checkAuth").asInt()).isEqualTo(1);
    }

    /**
     * Initialised after the static block, in textual order, so that block must not use it; the
     * methods can.
     */
    private static final String CLIENT = "Basic " + Base64.getEncoder().encodeToString("delivery-cloud:delivery-cloud-secret".getBytes());

    /**
     * Every GET, whether to Nacos or to the OAuth actuator, carries the client credentials.
     */
    private static String get(String url) throws Exception {
        return http("GET", url, null, "Authorization", CLIENT);
    }
}
