package com.calnelor.delivery.cloud.tax.sale;

import com.calnelor.core.remote.domain.sellerInvoice.InvoiceAutoMakeResponse;
import com.calnelor.delivery.cloud.auxiliary.retryable.RetryableDispatcher;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.standin.JwtTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The Seller application as one context for all tests of the module, with the stand-in (Nacos,
 * bus, gateway, xxl-job admin, the auth centre's token key as an outside host) started in-process
 * on free ports before it.
 */
@SpringBootTest(classes = {DeliveryCloudSellerApplication.class, SellerTestBase.TestRetryTarget.class},
        properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/delivery_cloud_seller_test?createDatabaseIfNotExist=true",
                "calnelor.janus.tcp.customer-no=C-TEST", "delivery.cloud.secure.oauth.token-key-url=http://oauth/hosts/oauth/oauth/token_key"})
@AutoConfigureMockMvc
public abstract class SellerTestBase extends JwtTestSupport {

    static {
        xxlOnFreePort();
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * Stands in for the customer push (018) behind the auto-make dispatch: asks for a retry, so the
     * call stays queued in aop_retryable_queue.
     */
    @Component
    public static class TestRetryTarget {

        @RetryableDispatcher("autoMakeInoiceType")
        public ViewResult<?> autoMake(InvoiceAutoMakeResponse response) {
            return ViewResult.of(ResultCode.RETRY_WITH, response.getCode());
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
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
