/*
 * Adjusts Spring MVC: it registers the @QueryString argument resolver and stops a request
 * parameter from choosing the response format. It also rebuilds the message-converter list so one
 * String converter and one Jackson converter remain, both with UTF-8 as the default charset. The
 * Jackson converter uses the application's ObjectMapper, so bodies serialize the same way as in
 * the exception resolver. The exception-resolver hooks and extendMessageConverters are left empty,
 * so Spring's own behaviour applies there.
 */
package com.calnelor.delivery.cloud.webmvc.configuration;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calnelor.delivery.cloud.webmvc.support.QueryStringArgumentResolver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Description: customer web mvc configurer to support jackson.
 * <p> </p>
 *
 */
@Order
@Configuration
@ConditionalOnClass(WebMvcConfigurer.class)
public class CustomWebMvcConfigurer implements WebMvcConfigurer {

  private static final Logger log = LoggerFactory.getLogger(CustomWebMvcConfigurer.class);

  /**
   * Injected from the context and set on every Jackson converter this class keeps or creates.
   */
  @Autowired
  private ObjectMapper objectMapper;

  // @formatter:off

  @Override
  public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
    // Lets handler parameters annotated with @QueryString be built from the query string.
    resolvers.add(new
                  QueryStringArgumentResolver()
    );
  }

  @Override
  public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {

  }

  @Override
  public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
    // With this false, a query parameter is not used to pick the response media type.
    configurer.favorParameter(false);
  }

  @Override
  public void configureHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {

  }

  @Override
  public void extendHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {

  }

  // @formatter:on

  @Override
  public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
    // Duplicates are gathered here and removed after the loop, because removing from converters
    // while iterating over it would throw ConcurrentModificationException.
    List<HttpMessageConverter<?>> repeatConverters = new ArrayList<>();

    StringHttpMessageConverter stringHttpMessageConverter = null;
    MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = null;
    for (HttpMessageConverter<?> converter : converters) {
      log.debug("HttpMessageConverter::{}", converter);
      if (converter instanceof StringHttpMessageConverter) {
        // The first converter of each kind stays. Later ones of the same kind are configured too,
        // but they are queued for removal; for example, [String A, Jackson B, String C] ends as
        // [String A, Jackson B].
        if (stringHttpMessageConverter != null) {
          repeatConverters.add(converter);
        }
        stringHttpMessageConverter = (StringHttpMessageConverter) converter;
        stringHttpMessageConverter.setDefaultCharset(StandardCharsets.UTF_8);
      } else if (converter instanceof MappingJackson2HttpMessageConverter) {
        if (mappingJackson2HttpMessageConverter != null) {
          repeatConverters.add(converter);
        }

        mappingJackson2HttpMessageConverter = (MappingJackson2HttpMessageConverter) converter;
        mappingJackson2HttpMessageConverter.setDefaultCharset(StandardCharsets.UTF_8);
        mappingJackson2HttpMessageConverter.setObjectMapper(objectMapper);
      }
    }

    // remove(Object) takes out each queued duplicate, so the list keeps its first String and first
    // Jackson converter in their original places.
    repeatConverters.forEach(converters::remove);

    // String http message converter
    if (stringHttpMessageConverter == null) {
      converters.add(new StringHttpMessageConverter(StandardCharsets.UTF_8));
    }

    // Mapping jackson message converter
    if (mappingJackson2HttpMessageConverter == null) {
      MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
      converter.setDefaultCharset(StandardCharsets.UTF_8);
      converter.setObjectMapper(objectMapper);
      converters.add(converter);
    }
  }
}
