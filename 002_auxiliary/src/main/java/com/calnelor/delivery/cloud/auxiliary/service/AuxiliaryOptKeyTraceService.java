/*
 * Declares operations on key trace records: saving an entity with extra data attached under a
 * trace id, comparing expected and observed values into JSON objects, and removing records that
 * match an example.
 */
package com.calnelor.delivery.cloud.auxiliary.service;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTrace;
import com.calnelor.delivery.cloud.auxiliary.domain.OptKeyTraceExample;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.gen.commons.entity.OptKeyTraceEntity;

import java.util.Map;

public interface AuxiliaryOptKeyTraceService {

    /**
     * Interface constant, so every implementation and caller sees the same single hyphen
     * separator.
     */
    String DELIMITER = "-";

    OptKeyTraceEntity saveEntityExtra(OptKeyTraceEntity optKeyTraceEntity);

    OptKeyTraceEntity saveEntityExtra(Map<String, Object> dataExtra, String traceId);

    OptKeyTraceEntity saveEntityExtra(OptKeyTraceEntity optKeyTraceEntity, Map<String, Object> dataExtra, String traceId);

    JSONObject[] diffExtra(String dataRef, String expect, String observed);

    JSONObject[] diffExtra(OptKeyTrace optKeyTrace);

    AjaxResult removeByExample(OptKeyTraceExample exampleEntity);

}
