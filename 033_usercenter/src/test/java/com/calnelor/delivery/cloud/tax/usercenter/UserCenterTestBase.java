package com.calnelor.delivery.cloud.tax.usercenter;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The User centre application as one context for all tests of the module, on a random port (other
 * apps reach it by name through Nacos), with the stand-in (Nacos, gateway, xxl-job admin, the auth
 * centre's token key and token exchange as an outside host) started in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudUserCenterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_usercenter_test?createDatabaseIfNotExist=true",
                "spring.cloud.nacos.discovery.ip=127.0.0.1",
                "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key",
                "delivery.cloud.secure.oauth.token-url=http://oauth/hosts/oauth/oauth/token"})
@AutoConfigureMockMvc
public abstract class UserCenterTestBase extends JwtTestSupport {

    static {
        xxlOnFreePort();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * Bodies the gateway recorded for an action (XOIDCService/XUserCenterService method).
     */
    static String bodies(String action) throws IOException {
        StringBuilder bodies = new StringBuilder();
        recorded("gateway?action=" + action).forEach(r -> bodies.append(r.get("body").asText()).append('\n'));
        return bodies.toString();
    }

    /** A JSON post with a token holding the permissions. */
    JsonNode post(String path, Object body, String... perms) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)).header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
