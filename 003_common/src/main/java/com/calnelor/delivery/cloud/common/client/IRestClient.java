/*
 * Mirrors the request methods of Spring's RestTemplate, but each result comes back wrapped in a
 * ViewResult instead of being thrown or returned bare. The abstract methods are served by the
 * RestClientInvocationHandler proxy. That proxy looks up a RestTemplate method with the same name
 * and parameter types, so any changed signature makes the call return ViewResult.failed(). The
 * default methods accept HttpHeaders, which RestTemplate's GET helpers cannot take. They build a
 * GET exchange whose HttpEntity carries only those headers. The proxy runs that body on itself, so
 * the inner exchange call goes to RestTemplate.
 */
package com.calnelor.delivery.cloud.common.client;

import com.calnelor.delivery.cloud.common.api.ViewResult;

import java.net.URI;
import java.util.Map;
import java.util.Optional;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.Nullable;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;

public interface IRestClient {

  <T> ViewResult<T> getForObject(String url, Class<T> responseType, Object... uriVariables);

  /**
   * Sends headers with a GET by going through exchange, because the plain getForObject has no
   * headers parameter.
   */
  default <T> ViewResult<T> getForObject(HttpHeaders httpHeaders, String url,
      Class<T> responseType, Object... uriVariables) {
    ViewResult<ResponseEntity<T>> viewResult = exchange(url, HttpMethod.GET,
        new HttpEntity<>(httpHeaders), responseType, uriVariables);
    // Keeps only the body of the ResponseEntity; Optional.ofNullable makes a null entity map to
    // null rather than raise a NullPointerException.
    return viewResult.map(body -> Optional.ofNullable(body).map(HttpEntity::getBody).orElse(null));
  }

  <T> ViewResult<T> getForObject(String url, Class<T> responseType,
      Map<String, ?> uriVariables);

  /**
   * Same as the varargs form, but the Map overload of exchange is chosen, so URI template
   * variables are filled by name instead of by position.
   */
  default <T> ViewResult<T> getForObject(HttpHeaders httpHeaders, String url,
      Class<T> responseType, Map<String, ?> uriVariables) {
    ViewResult<ResponseEntity<T>> viewResult = exchange(url, HttpMethod.GET,
        new HttpEntity<>(httpHeaders), responseType, uriVariables);
    return viewResult.map(body -> Optional.ofNullable(body).map(HttpEntity::getBody).orElse(null));
  }

  <T> ViewResult<ResponseEntity<T>> getForEntity(String url, Class<T> responseType,
      Object... uriVariables);

  /**
   * Returns the whole entity rather than just its body, so the caller also sees the status code
   * and response headers.
   */
  default <T> ViewResult<ResponseEntity<T>> getForEntity(HttpHeaders httpHeaders, String url,
      Class<T> responseType, Object... uriVariables) {
    return exchange(url, HttpMethod.GET, new HttpEntity<>(httpHeaders), responseType, uriVariables);
  }

  <T> ViewResult<ResponseEntity<T>> getForEntity(String url, Class<T> responseType,
      Map<String, ?> uriVariables);

  /**
   * Map-keyed counterpart of the header-carrying getForEntity, routed to the Map overload of
   * exchange.
   */
  default <T> ViewResult<ResponseEntity<T>> getForEntity(HttpHeaders httpHeaders, String url,
      Class<T> responseType, Map<String, ?> uriVariables) {
    return exchange(url, HttpMethod.GET, new HttpEntity<>(httpHeaders), responseType, uriVariables);
  }

  <T> ViewResult<T> postForObject(String url,
      @Nullable Object request, Class<T> responseType, Object... uriVariables);

  <T> ViewResult<T> postForObject(String url,
      @Nullable Object request, Class<T> responseType, Map<String, ?> uriVariables);

  <T> ViewResult<ResponseEntity<T>> postForEntity(String url,
      @Nullable Object request, Class<T> responseType, Object... uriVariables);

  <T> ViewResult<ResponseEntity<T>> postForEntity(String url,
      @Nullable Object request, Class<T> responseType, Map<String, ?> uriVariables);

  <T> ViewResult<ResponseEntity<T>> exchange(String url,
      HttpMethod method, @Nullable HttpEntity<?> requestEntity,
      Class<T> responseType, Object... uriVariables);

  <T> ViewResult<ResponseEntity<T>> exchange(String url,
      HttpMethod method, @Nullable HttpEntity<?> requestEntity,
      Class<T> responseType, Map<String, ?> uriVariables);

  <T> ViewResult<ResponseEntity<T>> exchange(String url,
      HttpMethod method, @Nullable HttpEntity<?> requestEntity,
      ParameterizedTypeReference<T> responseType, Object... uriVariables);

  <T> ViewResult<ResponseEntity<T>> exchange(String url,
      HttpMethod method, @Nullable HttpEntity<?> requestEntity,
      ParameterizedTypeReference<T> responseType, Map<String, ?> uriVariables);

  <T> ViewResult<ResponseEntity<T>> exchange(RequestEntity<?> requestEntity,
      Class<T> responseType);

  <T> ViewResult<ResponseEntity<T>> exchange(RequestEntity<?> requestEntity,
      ParameterizedTypeReference<T> responseType);

  <T> ViewResult<T> execute(String url,
      HttpMethod method, @Nullable RequestCallback requestCallback,
      @Nullable ResponseExtractor<T> responseExtractor, Object... uriVariables);

  <T> ViewResult<T> execute(String url,
      HttpMethod method, @Nullable RequestCallback requestCallback,
      @Nullable ResponseExtractor<T> responseExtractor, Map<String, ?> uriVariables);

  <T> ViewResult<T> execute(URI url,
      HttpMethod method, @Nullable RequestCallback requestCallback,
      @Nullable ResponseExtractor<T> responseExtractor);

}
