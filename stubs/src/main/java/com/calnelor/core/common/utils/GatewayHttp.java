// Stand-in for the maker's gateway transport: one HTTP exchange with calnelor.janus.http.base-host
// (headers Authentication, action, rpcType, tenant-id, serialNo; data as JSON body; others as query).
package com.calnelor.core.common.utils;

import com.calnelor.apollo.utils.JacksonUtil;
import com.calnelor.core.common.configuration.JanusConfig;
import com.calnelor.core.common.domain.JanusRequest;
import com.calnelor.core.common.domain.JsonResult;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.StringJoiner;

public class GatewayHttp {

    static final HttpClient CLIENT = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1).connectTimeout(Duration.ofSeconds(10)).build();

    static final Duration TIMEOUT = Duration.ofSeconds(60);

    /**
     * @return code "0" and data = reply text on a 2xx reply; otherwise a failed result whose data is
     * the reply text (null when no reply came)
     */
    public static JsonResult<String> exchange(JanusConfig config, String method, JanusRequest request) {
        JanusConfig.Http http = config.getHttp();
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(http.getBaseHost() + query(request.getOthers())))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json")
                .header("rpcType", "http")
                .header("serialNo", String.valueOf(System.currentTimeMillis()));
        header(builder, "Authentication", http.getAuthentication());
        header(builder, "action", request.getAction());
        header(builder, "tenant-id", config.getTenantId());
        header(builder, "payLoadId", request.getPayLoadId());
        header(builder, "isValid", request.getIsValid());
        header(builder, "janusSystem", request.getJanusSystem());
        Object data = request.getData();
        String body = data == null ? "" : data instanceof String ? (String) data : JacksonUtil.getInstance().toJson(data);
        builder.method(method, "GET".equals(method) ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        try {
            return toResult(CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return JsonResult.error(e.toString());
        } catch (Exception e) {
            return JsonResult.error(e.toString());
        }
    }

    static JsonResult<String> toResult(HttpResponse<String> response) {
        int status = response.statusCode();
        JsonResult<String> result = status / 100 == 2 ? JsonResult.ok("0", "success")
                : JsonResult.error("HTTP " + status + (response.body().isEmpty() ? "" : ": " + response.body()));
        result.setData(response.body());
        return result;
    }

    private static void header(HttpRequest.Builder builder, String name, Object value) {
        if (value != null) {
            builder.header(name, value.toString());
        }
    }

    private static String query(Map<String, String> others) {
        if (others == null || others.isEmpty()) {
            return "";
        }
        StringJoiner query = new StringJoiner("&", "?", "");
        others.forEach((k, v) -> query.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(v == null ? "" : v, StandardCharsets.UTF_8)));
        return query.toString();
    }
}
