package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** /system/getCurrentUser is limited to 1 request/s (application-test.yml). */
class RateLimiterTest extends SystemAppTestBase {

    @Test
    void requestsPastTheRateAreRefused() throws Exception {
        String admin = admin();
        MockHttpServletResponse response = null;
        // a full limiter lets two requests through at once, the third is refused
        for (int i = 0; i < 3; i++) {
            response = mvc.perform(MockMvcRequestBuilders.get("/system/getCurrentUser").header(HttpHeaders.AUTHORIZATION, admin))
                    .andReturn().getResponse();
        }
        assertThat(response.getStatus()).isEqualTo(429);
        assertThat(response.getContentAsString()).isEmpty();
        // let the limiter fill up again for the other tests
        Thread.sleep(2100);
    }
}
