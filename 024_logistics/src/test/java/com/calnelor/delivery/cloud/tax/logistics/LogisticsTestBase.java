package com.calnelor.delivery.cloud.tax.logistics;

import com.calnelor.delivery.cloud.common.api.GlobalResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.tax.api.support.DataDispatchInvoker;
import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Logistics application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin, the auth centre's token key as an outside host) started in-process
 * on free ports before it.
 */
@SpringBootTest(classes = {DeliveryCloudLogisticsApplication.class, LogisticsTestBase.TestDispatchTarget.class}, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_logistics_test?createDatabaseIfNotExist=true",
        "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class LogisticsTestBase extends JwtTestSupport {

    static final String TEST_EVT = "logisticsTestDispatch";

    static {
        xxlOnFreePort();
        publishConfig("dict.properties", dictItem("v1"));
        publishConfig("roles.properties", "delivery.cloud.cache.roles.perms.9[0]=logistics:view");
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * A dispatch invoker that answers with the code it is given (449 asks for a retry).
     */
    @Component
    public static class TestDispatchTarget {

        @DataDispatchInvoker(TEST_EVT)
        public GlobalResult dispatch(Integer code) {
            return ViewResult.of(code, "dispatched");
        }
    }

    static String dictItem(String value) {
        String item = "delivery.cloud.cache.dict.items.LOGISTICS_TEST[0].";
        return item + "code=c1\n" + item + "name=n1\n" + item + "value=" + value;
    }

    /**
     * A bus message as an outside system sends it, the payload as JSON text.
     */
    static Map<String, Object> message(String msgId, String requestName, String payload) {
        return Map.of("header", Map.of("msgId", msgId, "requestName", requestName, "others", Map.of("businessNo", msgId)),
                "payload", Map.of("obj", payload));
    }

    /** A JSON post with a token holding the permissions. */
    JsonNode post(String path, Object body, String... perms) throws Exception {
        return perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body)), perms);
    }

    /** A GET with a token holding no permission (the actuators ask for an authenticated caller only). */
    JsonNode get(String path) throws Exception {
        return perform(MockMvcRequestBuilders.get(path));
    }

    private JsonNode perform(MockHttpServletRequestBuilder request, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
