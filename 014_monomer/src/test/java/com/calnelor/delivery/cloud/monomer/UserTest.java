/*
 * Runs one user through the whole account cycle, each step relying on the state the one before
 * left: the admin adds the user, who logs in and changes the password; the admin then disables and
 * re-enables the account, resets the password and deletes the user.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Users, from adding to deleting; a user outside role "1" logs in. */
class UserTest extends SystemAppTestBase {

    @Test
    void userLifecycle() throws Exception {
        String admin = admin();
        String name = uniq("u");
        int userId = addUser(admin, name);
        String user = login(name, "p1");
        assertThat(user).isNotNull();

        // The wrong old password is tried while p1 is still current, so a refusal here comes from
        // the mismatch and not from an earlier change.
        assertThat(post("/system/user/password", user, Map.of("oldPsw", "bad", "newPsw", "p2")).at("/code").asInt()).isNotEqualTo(200);
        assertThat(post("/system/user/password", user, Map.of("oldPsw", "p1", "newPsw", "p2")).at("/code").asInt()).isEqualTo(200);
        assertThat(login(name, "p2")).isNotNull();

        post("/system/user/status/update", admin, Map.of("userId", userId, "status", "1"));
        assertThat(login(name, "p2")).isNull();
        post("/system/user/status/update", admin, Map.of("userId", userId, "status", "0"));

        // the new password comes back in the message
        String reset = post("/system/user/rest/password", admin, Map.of("userId", userId)).at("/message").asText();
        assertThat(login(name, reset)).isNotNull();

        assertThat(post("/system/user/delete", admin, Map.of("userId", userId)).at("/code").asInt()).isEqualTo(200);
        assertThat(post("/system/user/list", admin, Map.of("userName", name.toUpperCase())).at("/count").asInt()).isZero();
    }
}
