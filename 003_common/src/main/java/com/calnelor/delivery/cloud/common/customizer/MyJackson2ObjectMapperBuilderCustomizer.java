/*
 * Adjusts the application's JacksonProperties rather than the builder it receives. It first logs
 * every Jackson Module bean at debug level, including beans from ancestor contexts. It then forces
 * the date format, null handling, several lenient serialization and deserialization features, and
 * accessor-only visibility. Integer.MIN_VALUE gives it the highest precedence, so these edits are
 * in place before customizers that read JacksonProperties apply them to the builder. The values
 * overwrite any that configuration set for the same keys.
 */
package com.calnelor.delivery.cloud.common.customizer;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.calnelor.delivery.cloud.common.util.DateUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.boot.autoconfigure.jackson.JacksonProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.Order;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.stereotype.Component;

@Component
@Order(Integer.MIN_VALUE)
public class MyJackson2ObjectMapperBuilderCustomizer implements Jackson2ObjectMapperBuilderCustomizer {

    private static final Logger log = LoggerFactory.getLogger(MyJackson2ObjectMapperBuilderCustomizer.class);

    @Autowired
    private JacksonProperties jacksonProperties;

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void customize(Jackson2ObjectMapperBuilder jacksonObjectMapperBuilder) {

        Map<String, Module> ancestors = BeanFactoryUtils.beansOfTypeIncludingAncestors(applicationContext, Module.class);
        ancestors.forEach((name, module) -> log.debug("Jackson2ObjectMapperModule:{}=>{}", name, module));

        // With WRITE_DATES_AS_TIMESTAMPS off, dates are written as text in this pattern instead of
        // as epoch numbers.
        jacksonProperties.setDateFormat(DateUtils.PATTERN_DATETIME);
        // Properties whose value is null are left out of serialized JSON.
        jacksonProperties.setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);
        jacksonProperties.getSerialization().put(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        jacksonProperties.getSerialization().put(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        // Unknown or ignored JSON properties are skipped rather than failing the request, and a
        // single value is accepted where an array is expected.
        jacksonProperties.getDeserialization().put(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        jacksonProperties.getDeserialization().put(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        jacksonProperties.getDeserialization().put(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        // Fields are never auto-detected, so a private field without a public getter or setter is
        // neither written nor read.
        jacksonProperties.getVisibility().put(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
        jacksonProperties.getVisibility().put(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        jacksonProperties.getVisibility().put(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        jacksonProperties.getVisibility().put(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);

    }

}
