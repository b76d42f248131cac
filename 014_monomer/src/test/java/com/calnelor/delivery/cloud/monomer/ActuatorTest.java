/*
 * Exercises the actuator endpoints through MockMvc, sending either an admin Bearer token from the
 * shared base or Basic credentials for a client, and checks JSON fields or bare status codes. All
 * checks run in one test, so the broadcast post and delete happen before the log file, annotation
 * and health calls.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The actuator endpoints, for a logged-in user or the seeded client. */
class ActuatorTest extends SystemAppTestBase {

    /**
     * Returns only the HTTP status, for responses such as 204 with no body or ones that need not
     * be JSON, where the base class's parsing into a tree does not suit.
     */
    private int status(MockHttpServletRequestBuilder request, String auth) throws Exception {
        return mvc.perform(request.header(HttpHeaders.AUTHORIZATION, auth)).andReturn().getResponse().getStatus();
    }

    @Test
    void actuatorEndpoints() throws Exception {
        String admin = admin();
        String client = basic("delivery-cloud", "delivery-cloud-secret");
        assertThat(get("/actuator/authorities", admin).has("/system/user/list")).isTrue();
        assertThat(get("/actuator/broadcast", client).get("system").asText()).isEqualTo("18010");
        assertThat(status(MockMvcRequestBuilders.post("/actuator/broadcast").contentType("application/json")
                .content(JSON.writeValueAsString(Map.of("evt", "TEST_EVT", "msg", "m", "destination", "*"))), client)).isEqualTo(204);
        assertThat(status(MockMvcRequestBuilders.delete("/actuator/broadcast/{d}/{e}?msg=m", "*", "TEST_EVT"), client)).isEqualTo(204);
        assertThat(status(MockMvcRequestBuilders.get("/actuator/logfile"), admin)).isEqualTo(200);
        assertThat(status(MockMvcRequestBuilders.get("/actuator/myMethodAnnotation"), admin)).isEqualTo(200);
        assertThat(get("/actuator/health", admin).get("status").asText()).isEqualTo("UP");
        // Without credentials the reply still has a JSON body, whose code field carries 401.
        assertThat(get("/actuator/health", null).get("code").asInt()).isEqualTo(401);
    }
}
