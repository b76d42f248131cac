/*
 * Saves a dict type and an item under it, then reads the item back through the list and
 * getDictList endpoints and through the injected MonomerDictCacheLoader. It then deletes the item
 * and the type. Type codes from uniq keep each run separate.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.delivery.cloud.common.api.DataDict;
import com.calnelor.delivery.cloud.monomer.component.MonomerDictCacheLoader;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Dict types and items; the monolithic dict cache serves saved items. */
class DictTest extends SystemAppTestBase {

    @Autowired
    private MonomerDictCacheLoader dictCacheLoader;

    @Test
    void dictTypeAndItems() throws Exception {
        String admin = admin();
        String type = uniq("T");
        post("/system/dict-type/save", admin, Map.of("code", type));
        // Saving the same type code a second time is refused with code 9014.
        assertThat(post("/system/dict-type/save", admin, Map.of("code", type)).at("/code").asInt()).isEqualTo(9014);
        int typeId = post("/system/dict-type/list", admin, Map.of("code", type)).at("/data/0/id").asInt();

        post("/system/dict/save", admin, Map.of("typeCode", type, "code", "a1", "name", "first", "value", "v1"));
        int itemId = post("/system/dict/list", admin, Map.of("typeCode", type)).at("/data/0/id").asInt();
        // The item was saved with code "a1" but getDictList returns "A1", so item codes come back
        // upper-cased.
        assertThat(post("/system/dict/getDictList", admin, Map.of("typeCode", type)).at("/0/code").asText()).isEqualTo("A1");
        assertThat(dictCacheLoader.getDictItems(type)).extracting(DataDict::getValue).containsExactly("v1");

        assertThat(post("/system/dict/delete", admin, Map.of("id", itemId)).at("/code").asInt()).isEqualTo(200);
        // A fresh item is added before the type is deleted; the empty list afterwards shows that
        // deleting the type also removes its items.
        post("/system/dict/save", admin, Map.of("typeCode", type, "code", "b2"));
        assertThat(post("/system/dict-type/delete", admin, Map.of("id", typeId)).at("/code").asInt()).isEqualTo(200);
        assertThat(post("/system/dict/list", admin, Map.of("typeCode", type)).at("/data").size()).isZero();
    }
}
