/*
 * Builds a parent menu and, through save/tree, a child under it, then checks the tree, list and
 * plain menu endpoints. Deleting the parent is refused with code 9015 while a role holds the
 * child, and succeeds once that role's grants are cleared.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Menus and menu trees; a menu that a role uses is not deleted. */
class MenuTest extends SystemAppTestBase {

    @Test
    void menuTreeAndGuardedDelete() throws Exception {
        String admin = admin();
        String child = uniq("c");
        int parentId = post("/system/menu/save", admin, Map.of("menuName", uniq("p"), "isMenu", 0)).at("/data/menuId").asInt();
        // The "change" entry attaches its subMenus list to the existing parent named by menuId.
        post("/system/menu/save/tree", admin, List.of(Map.of("menuId", parentId, "operate", "change",
                "subMenus", List.of(Map.of("menuName", child, "isMenu", 1)))));
        assertThat(get("/system/menu/getMenuTree/" + parentId, admin).at("/data/0/menuName").asText()).isEqualTo(child);
        assertThat(post("/system/menu/list", admin, Map.of()).at("/code").asInt()).isEqualTo(200);
        assertThat(get("/system/menu", admin).at("/code").asInt()).isEqualTo(200);

        int childId = get("/system/menu/getMenuTree/" + parentId, admin).at("/data/0/menuId").asInt();
        int roleId = addRole(admin, uniq("r"));
        post("/system/role/auth/add", admin, Map.of("roleId", roleId, "authIds", List.of(childId)));
        assertThat(post("/system/menu/delete", admin, Map.of("menuId", parentId)).at("/code").asInt()).isEqualTo(9015);

        // Posting the role with no authIds leaves it with no grants, which is what lets the delete
        // below succeed.
        post("/system/role/auth/add", admin, Map.of("roleId", roleId));
        assertThat(post("/system/menu/delete", admin, Map.of("menuId", parentId)).at("/code").asInt()).isEqualTo(200);
    }
}
