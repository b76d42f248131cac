/*
 * Loads an SSO logout HTML template at startup, preferring a file at the configured path and
 * falling back to the classpath, and splits it once into literal text and property placeholders.
 * doRender then fills the placeholders from a SsoLogoutProperties instance on each call, so
 * rendering never rescans the template. If the template is missing, the segment array is empty and
 * every render returns an empty string.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.properties.GlobalProperties;
import com.calnelor.delivery.cloud.common.properties.SsoLogoutProperties;
import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

@Component
public class SsoLogoutTemplateHandler implements InitializingBean {
  private static final Logger log = LoggerFactory.getLogger(SsoLogoutTemplateHandler.class);

  @Autowired
  private GlobalProperties globalProperties;

  private String[] templates;

  @Override
  public void afterPropertiesSet() throws Exception {
    String ssoLogoutHtml = globalProperties.getSsoLogoutHtml();
    File ssoLogoutHtmlFile = new File(ssoLogoutHtml);
    final Resource resource = ssoLogoutHtmlFile.exists() ?
        new FileSystemResource(ssoLogoutHtmlFile) : new ClassPathResource(ssoLogoutHtml);
    if (resource.exists()) {
      log.debug("load sso logout html template from -> {}", resource);
      try (InputStream inputStream = resource.getInputStream()) {
        bindTemplateMapping(StreamUtils.copyToString(inputStream, StandardCharsets.UTF_8));
      }
    } else {
      log.warn("sso logout html template not exists -> {}", resource);
      templates = new String[0];
    }
  }

  protected void bindTemplateMapping(String template) {
    Map<Integer, String> idxMapping = new HashMap<>();
    log.debug("bind sso logout html template from -> {}", template);
    Map<String, String> beanMap = BeanMap.create(new SsoLogoutProperties());
    // Only the property names are used, and each {name} placeholder is located by its first
    // occurrence, so a repeated placeholder is filled once and later copies stay literal.
    beanMap.forEach((name, value) -> {
      int idx = template.indexOf("{"+name+"}");
      // placeholders absent from the template are skipped
      if (idx >= 0) idxMapping.put(idx, name);
    });
    log.debug("bind sso logout html idx mappings -> {}", idxMapping);
    Integer[] idxArray = idxMapping.keySet().toArray(new Integer[0]);
    Arrays.sort(idxArray);
    log.debug("bind sso logout html idx mappings sorted -> {}", Arrays.toString(idxArray));
    // Each placeholder adds a literal before it and a marker for itself, plus one trailing
    // literal, which gives 2n+1 slots.
    templates = new String[idxArray.length * 2 + 1];
    int index = 0, startIndex = 0;
    for (Integer idx : idxArray) {
      templates[index++] = template.substring(startIndex, idx);
      templates[index++] = "$$" + idxMapping.get(idx);
      // "$$name" and "{name}" are both two characters longer than the name, so the marker's length
      // skips exactly past the placeholder; "<a>{url}</a>" gives ["<a>", "$$url", "</a>"] with
      // startIndex 3+5=8.
      startIndex = idx + templates[index-1].length();
    }
    templates[index] = template.substring(startIndex);
    if (log.isTraceEnabled()) {
      for (String tpl : templates) {
        log.trace(" > sso logout template =>\n {}", tpl);
      }
    }
  }

  public String doRender(SsoLogoutProperties ssoLogoutProperties) {
    Map<String, String> beanMap = BeanMap.create(ssoLogoutProperties);
    StringJoiner joiner = new StringJoiner("");
    for (String template : templates) {
      if (StringUtils.startWith(template, "$$")) {
        // The name after the $$ prefix selects the property value, and StringJoiner adds a null
        // value as the text null.
        joiner.add(beanMap.get(template.substring(2)));
      } else {
        joiner.add(template);
      }
    }
    return joiner.toString();
  }
}
