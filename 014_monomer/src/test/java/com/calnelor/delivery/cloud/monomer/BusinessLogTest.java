/*
 * Creates business logs through the log API, singly and in a batch, and through an SLF4J call that
 * carries a marker. It then finds each one through the list endpoint by keyword or marker name.
 * Words and markers from uniq keep the searches from matching rows left by other tests.
 */
package com.calnelor.delivery.cloud.monomer;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

/** Business logs through the API and through marked logging (asyncLoggingPersistProvider). */
class BusinessLogTest extends SystemAppTestBase {

    @Test
    void logsAreStoredAndFound() throws Exception {
        String admin = admin();
        String word = uniq("kw");
        // The {} placeholder in logInfo is filled from argument1, so the stored text reads
        // "created <word> here".
        post("/system/business/log/create", admin, Map.of("markerName", "M", "logInfo", "created {} here", "argument1", word));
        assertThat(post("/system/business/log/list", admin, Map.of("keyword", word)).at("/data/0/logInfo").asText())
                .isEqualTo("created " + word + " here");

        String batch = uniq("B");
        post("/system/business/log/batchCreate", admin, List.of(Map.of("markerName", batch), Map.of("markerName", batch)));
        assertThat(post("/system/business/log/list", admin, Map.of("markerName", batch)).at("/count").asInt()).isEqualTo(2);

        String marker = uniq("MK");
        LoggerFactory.getLogger(getClass()).info(MarkerFactory.getMarker(marker), "marked {}", word);
        assertThat(post("/system/business/log/list", admin, Map.of("markerName", marker)).at("/data/0/logInfo").asText())
                .endsWith("marked " + word);
    }
}
