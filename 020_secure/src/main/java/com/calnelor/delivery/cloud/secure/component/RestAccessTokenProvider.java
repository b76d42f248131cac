/*
 * Fetches client-credentials access tokens from the auth center and serves them through the shared
 * token cache. The constructor registers getToken as the cache's loader. A cache miss then
 * triggers a POST to the token URL, and the default getAccessToken reads the result from the
 * cache.
 */
package com.calnelor.delivery.cloud.secure.component;

import cn.hutool.core.map.MapUtil;

import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.secure.AccessTokenProvider;
import com.calnelor.delivery.cloud.secure.AuthCenterProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Component
@ConditionalOnClass(LoadBalanced.class)//会对loadBalanced的消费端启用
public class RestAccessTokenProvider implements AccessTokenProvider {

  @Autowired
  private RestTemplate restTemplate;

  @Autowired
  private AuthCenterProperties authCenterProperties;

  /**
   * 初始化加载方法
   */
  public RestAccessTokenProvider() {
    // Only a method reference is passed here; the injected fields are set after construction and
    // are first read when the cache loads.
    AccessTokenCacheLoader.getInstance().build(this::getToken);
  }
  private String getToken(String token) {
    // The key must contain a colon and is split at the first one, so "app:s:1" gives id "app" and
    // secret "s:1".
    int delim = token.indexOf(":");
    String clientId = token.substring(0, delim);
    String clientSecret = token.substring(delim + 1);
    String tokenUrl = authCenterProperties.getTokenUrl();
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    headers.setBasicAuth(clientId, clientSecret, StandardCharsets.UTF_8);
    HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(headers);
    // The placeholders are filled in order from the two trailing postForObject arguments, so the
    // credentials go in the query as well as in the Basic header.
    String uri = tokenUrl + "?grant_type=client_credentials&client_id={0}&client_secret={1}";
    @SuppressWarnings("rawtypes")
    Map response = restTemplate.postForObject(uri, request, Map.class, clientId, clientSecret);
    // A missing or blank access_token gives null.
    return StringUtils.trimToNull(MapUtil.getStr(response, "access_token"));
  }


}
