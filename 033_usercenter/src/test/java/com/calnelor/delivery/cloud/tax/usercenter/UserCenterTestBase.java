package com.calnelor.delivery.cloud.tax.usercenter;

import com.calnelor.standin.StandInTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The User centre application as one context for all tests of the module, on a random port (other
 * apps reach it by name through Nacos), with the stand-in (Nacos, gateway, xxl-job admin) started
 * in-process on free ports before it.
 */
@SpringBootTest(classes = DeliveryCloudUserCenterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_usercenter_test?createDatabaseIfNotExist=true",
                "spring.cloud.nacos.discovery.ip=127.0.0.1"})
@AutoConfigureMockMvc
public abstract class UserCenterTestBase extends StandInTestSupport {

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

    JsonNode post(String path, Object body) throws Exception {
        return JSON.readTree(mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
