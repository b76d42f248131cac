// Stand-in for the maker's gateway request: action names the remote operation, data is the JSON
// body, others go into the query string.
package com.calnelor.core.common.domain;

import com.calnelor.core.common.constan.JanusSystemEnum;

import java.util.Map;

import lombok.Data;

@Data
public class JanusRequest {

    private String action;

    private Object data;

    private Integer isValid;

    private JanusSystemEnum janusSystem;

    private Map<String, String> others;

    private String payLoadId;
}
