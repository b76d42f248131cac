// Stand-in for the maker's gateway action names (calnelor.janus.http.action.*).
package com.calnelor.core.common.configuration;

import lombok.Data;

@Data
public class JanusActionConfig {

    private String ocrJpg;

    private String ocrPdf;

    private String ocrOfd;

    private String imageDetail;

    private String updateBillStatus;

    private String updateImageUrl;

    private String queryVerifyResult;
}
