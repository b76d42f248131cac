/*
 * Signs in as the seeded admin, checks the token payload, then uses that token to read the current
 * user. A wrong password and a missing token are both refused.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Login, refresh (not implemented in this mode) and the current user. */
class LoginTest extends SystemAppTestBase {

    @Test
    void seededAdminLogsInAndIsTheCurrentUser() throws Exception {
        JsonNode login = post("/signIn", null, Map.of("username", "admin", "password", "admin123", "vcode", "0"));
        assertThat(login.at("/data/token").asText()).isNotBlank();
        assertThat(login.at("/data/tokenHeader").asText()).isEqualTo("Authorization");
        // The name was sent lower-case but comes back as "ADMIN", so user names are stored
        // upper-cased.
        assertThat(login.at("/data/user/userName").asText()).isEqualTo("ADMIN");
        assertThat(login.at("/data/user/roles/0").asText()).isEqualTo("1");

        assertThat(login("admin", "wrong")).isNull();
        // Refresh answers with code 6011 here.
        assertThat(post("/signIn/refreshToken?refreshToken=x", null, Map.of()).at("/code").asInt()).isEqualTo(6011);

        JsonNode current = get("/system/getCurrentUser", "Bearer " + login.at("/data/token").asText());
        assertThat(current.at("/data/username").asText()).isEqualTo("ADMIN");
        assertThat(current.at("/data/allPerms").asBoolean()).isTrue();
        // Without a token the reply still has a body, whose code field carries 401.
        assertThat(get("/system/getCurrentUser", null).at("/code").asInt()).isEqualTo(401);
    }
}
