// Stand-in for the maker's async HTTP client bean: posts JSON to a URL, data = reply text.
package com.calnelor.core.common.utils;

import com.calnelor.core.common.domain.JsonResult;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import org.springframework.stereotype.Component;

@Component
public class XHttpClientUtils {

    public Future<JsonResult> post(String url, String json) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(GatewayHttp.TIMEOUT)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        return GatewayHttp.CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .<JsonResult>thenApply(GatewayHttp::toResult)
                .exceptionally(e -> JsonResult.error(String.valueOf(e.getCause() == null ? e : e.getCause())));
    }
}
