package com.calnelor.delivery.cloud.tax.pur.auth;

import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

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
 * The Invoice auth application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin, the auth centre's token key as an outside host) started in-process on
 * free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudAuthApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_auth_test?createDatabaseIfNotExist=true",
        "xxl.job.executor.port=0", "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class AuthTestBase extends JwtTestSupport {

    static {
        StringBuilder dict = new StringBuilder();
        String[] types = {"s", "ct", "v", "se"};
        for (int i = 0; i < types.length; i++) {
            String item = "delivery.cloud.cache.dict.items.AUTH_INVOICE_TYPE[" + i + "].";
            dict.append(item).append("code=").append(types[i]).append('\n').append(item).append("value=").append(types[i]).append('\n');
        }
        publishConfig("dict.properties", dict.toString());
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /** A JSON post with a token holding the permissions. */
    JsonNode post(String path, Object body, String... perms) throws Exception {
        String content = body instanceof String ? (String) body : JSON.writeValueAsString(body);
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(content)
                        .header(HttpHeaders.AUTHORIZATION, token(perms)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
