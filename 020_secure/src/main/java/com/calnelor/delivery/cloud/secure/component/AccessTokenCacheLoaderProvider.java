/*
 * Fetches OAuth client-credentials access tokens from the configured token URL and registers that
 * lookup as the loader function of the AccessTokenCacheLoader singleton. The cache key carries
 * both client id and secret, which getToken splits apart, sends to the token endpoint, and reduces
 * to the trimmed access_token value.
 */
package com.calnelor.delivery.cloud.secure.component;

import cn.hutool.core.map.MapUtil;

import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.secure.AccessTokenProvider;
import com.calnelor.delivery.cloud.secure.AuthCenterProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Component
public class AccessTokenCacheLoaderProvider implements AccessTokenProvider {

    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private AuthCenterProperties authCenterProperties;

    public AccessTokenCacheLoaderProvider() {
        // Registers a method reference bound to this instance; Spring sets the injected fields
        // only after the constructor returns, so the loader must not run before injection
        // completes.
        AccessTokenCacheLoader.getInstance().build(this::getToken);
    }

    // The cache key has the form "clientId:clientSecret"
    private String getToken(String token) {
        // The key is split at the first colon, so a secret may itself contain colons; a key with
        // no colon gives -1 and substring throws.
        int delim = token.indexOf(":");
        String clientId = token.substring(0, delim);
        String clientSecret = token.substring(delim + 1);
        String tokenUrl = authCenterProperties.getTokenUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBasicAuth(clientId, clientSecret, StandardCharsets.UTF_8);
        HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(headers);
        // RestTemplate fills {0} and {1} from the trailing varargs in order.
        String queryParams = tokenUrl + "?grant_type=client_credentials&client_id={0}&client_secret={1}";
        Map response = restTemplate.postForObject(queryParams, entity, Map.class, clientId, clientSecret);
        // A blank or whitespace-only token becomes null.
        return StringUtils.trimToNull(MapUtil.getStr(response, "access_token"));
    }
}
