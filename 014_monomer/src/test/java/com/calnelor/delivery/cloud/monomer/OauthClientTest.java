/*
 * Registers an OAuth client with only the company list authority, then sends its Basic credentials
 * straight to endpoints. The right secret reaches the company list, a wrong one gets 401, and an
 * endpoint outside its authority is refused. Resetting the secret returns a new one that works in
 * turn.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** OAuth clients; Basic client credentials are exchanged for a token and accepted. */
class OauthClientTest extends SystemAppTestBase {

    @Test
    void clientCredentialsAreAccepted() throws Exception {
        String admin = admin();
        String clientId = uniq("client");
        post("/system/oauth/client-details/save", admin,
                Map.of("clientId", clientId, "clientSecret", "s1", "scope", "all", "authorities", "system:company:list"));
        JsonNode listed = post("/system/oauth/client-details/list", admin, Map.of("clientId", clientId)).at("/data/0");
        assertThat(listed.get("clientId").asText()).isEqualTo(clientId);
        // The list reply leaves out clientSecret altogether.
        assertThat(listed.has("clientSecret")).isFalse();

        assertThat(post("/system/company/list", basic(clientId, "s1"), Map.of()).at("/code").asInt()).isEqualTo(200);
        assertThat(post("/system/company/list", basic(clientId, "s2"), Map.of()).at("/code").asInt()).isEqualTo(401);
        // Only the company list authority was granted, so the dict list does not answer 200 even
        // with the right secret.
        assertThat(post("/system/dict/list", basic(clientId, "s1"), Map.of()).at("/code").asInt()).isNotEqualTo(200);

        // the new secret comes back in the message
        String secret = post("/system/oauth/client-details/resetSecret", admin, Map.of("clientId", clientId)).at("/message").asText();
        assertThat(post("/system/company/list", basic(clientId, secret), Map.of()).at("/code").asInt()).isEqualTo(200);

        assertThat(post("/system/oauth/client-details/delete", admin, Map.of("clientId", clientId)).at("/code").asInt()).isEqualTo(200);
    }
}
