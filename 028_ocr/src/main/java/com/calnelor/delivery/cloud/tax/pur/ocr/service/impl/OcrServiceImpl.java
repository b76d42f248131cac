/*
 * Sends file bytes to a remote OCR gateway and reduces its reply to a status string. Each ocr
 * method calls excute with a suffix and an action name from the injected configuration. It returns
 * "1" when the HTTP status is 200 and the body's code field is 1, and null otherwise. excute
 * Base64-encodes the bytes, gzips that text and posts it in a JSON body with configured group,
 * tenant and authentication values.
 */
package com.calnelor.delivery.cloud.tax.pur.ocr.service.impl;

import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.utils.ZipHelper;
import com.calnelor.delivery.cloud.tax.pur.ocr.service.IOcrService;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service(value = "ocrService")
public class OcrServiceImpl implements IOcrService {

    @Autowired
    private JanusConfig janusConfig;

    @Override
    public String ocrJpg(final byte[] byt) throws IOException {
        // Only JPG bytes go through ZipHelper.compressPictureByQality with factor 0.1F before
        // sending; the PDF and OFD paths send their bytes unchanged.
        byte[] zipByte = ZipHelper.compressPictureByQality(byt, 0.1F);
        ResponseEntity<Map> response = excute(zipByte, ".jpg", janusConfig.getHttp().getAction().getOcrJpg());
        if (response.getStatusCode().value() == 200) {
            Integer code = (Integer) response.getBody().get("code");
            // A body code of 1 gives the string "1". Any other code gives null, which the
            // controller treats as failure.
            if (code == 1) {
                return String.valueOf(code);
            }
        }
        return null;
    }

    @Override
    public String ocrPdf(final byte[] byt) throws Exception {
        ResponseEntity<Map> response = excute(byt, ".pdf", janusConfig.getHttp().getAction().getOcrPdf());
        if (response.getStatusCode().value() == 200) {
            Integer code = (Integer) response.getBody().get("code");
            if (code == 1) {
                return String.valueOf(code);
            }
        }
        return null;
    }

    @Override
    public String ocrOfd(byte[] byt) throws IOException {
        ResponseEntity<Map> response = excute(byt, ".ofd", janusConfig.getHttp().getAction().getOcrOfd());
        if (response.getStatusCode().value() == 200) {
            Integer code = (Integer) response.getBody().get("code");
            if (code == 1) {
                return String.valueOf(code);
            }
        }
        return null;
    }

    public ResponseEntity<Map> excute(final byte[] byt, String fileType, String action) {
        // The file is Base64-encoded first and the resulting text is then gzipped, so the receiver
        // has to gunzip and then Base64-decode in that order.
        String base64Str = Base64.getEncoder().encodeToString(byt);
        String zstr = ZipHelper.gzip(base64Str);

        Map<String, String> param = new HashMap<>();
        param.put("title", "test");
        param.put("group", janusConfig.getGroupFlag());
        param.put("scene", "1");
        param.put("fileSuffix", fileType);
        param.put("reserved", "");
        param.put("file", zstr);
        param.put("callBackUrl", "inte-janus.melete");

        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", "application/json");
        headers.set("Connection", "keep-alive");
        headers.set("cache-control", "no-cache");
        headers.set("Authentication", janusConfig.getHttp().getAuthentication());
        // The action header carries the per-format operation name, while every format posts to the
        // same base host.
        headers.set("action", action);
        headers.set("rpcType", "http");
        headers.set("tenant-id", janusConfig.getTenantId());
        headers.set("serialNo", String.valueOf(System.currentTimeMillis()));
        HttpEntity<Map<String, String>> entity = new HttpEntity<>(param, headers);
        // A new RestTemplate with default settings is built on each call. Its default error
        // handler throws on 4xx and 5xx replies, so the 200 check in the callers only sees other
        // statuses.
        RestTemplate restTemplate = new RestTemplate();
        final ResponseEntity<Map> response = restTemplate.exchange(janusConfig.getHttp().getBaseHost(), HttpMethod.POST, entity, Map.class);

        return response;
    }
}
