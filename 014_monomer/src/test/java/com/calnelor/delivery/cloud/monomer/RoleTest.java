/*
 * Grants a role a menu carrying the dict list authority, gives one new user that role and another
 * user none. It checks that only the first reaches the dict list, and that the granted user still
 * cannot reach the role list. A second test edits a role after a pause and checks that its create
 * time is unchanged.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A role granted a menu permission lets its user call the endpoint that needs it. */
class RoleTest extends SystemAppTestBase {

    @Test
    void grantedRoleIsAllowedOthersAreRefused() throws Exception {
        String admin = admin();
        int roleId = addRole(admin, uniq("r"));
        int menuId = post("/system/menu/save", admin, Map.of("menuName", uniq("m"), "authority", "system:dict:list"))
                .at("/data/menuId").asInt();
        assertThat(post("/system/role/auth/add", admin, Map.of("roleId", roleId, "authIds", List.of(menuId))).at("/code").asInt())
                .isEqualTo(200);

        String granted = uniq("g");
        String other = uniq("o");
        addUser(admin, granted, roleId);
        addUser(admin, other);
        assertThat(post("/system/dict/list", login(granted, "p1"), Map.of()).at("/code").asInt()).isEqualTo(200);
        assertThat(post("/system/dict/list", login(other, "p1"), Map.of()).at("/code").asInt()).isNotEqualTo(200);
        assertThat(post("/system/role/list", login(granted, "p1"), Map.of()).at("/code").asInt()).isNotEqualTo(200);

        assertThat(post("/system/role/delete", admin, Map.of("roleId", roleId)).at("/code").asInt()).isEqualTo(200);
        // roleId is sent as a string for the list filter; a count of zero shows the role is gone.
        assertThat(post("/system/role/list", admin, Map.of("roleId", String.valueOf(roleId))).at("/count").asInt()).isZero();
    }

    @Test
    void editingARoleKeepsItsCreateTime() throws Exception {
        String admin = admin();
        String roleName = uniq("r");
        int roleId = addRole(admin, roleName);
        String created = post("/system/role/list", admin, Map.of("roleName", roleName)).at("/data/0/createTime").asText();
        // The pause of over a second means a create time reset by the edit would differ from the
        // first even at one-second precision.
        Thread.sleep(1100);
        // Posting to add with an existing roleId edits that role, which is why the list finds the
        // new name.
        post("/system/role/add", admin, Map.of("roleId", roleId, "roleName", roleName + "-b"));
        assertThat(post("/system/role/list", admin, Map.of("roleName", roleName + "-b")).at("/data/0/createTime").asText())
                .isNotBlank().isEqualTo(created);
    }
}
