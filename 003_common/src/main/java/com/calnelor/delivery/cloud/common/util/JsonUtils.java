/*
 * Keeps one ObjectMapper, built once in the singleton's private constructor, behind static
 * helpers. toJson and fromJson throw IllegalArgumentException on failure. toBean logs at debug and
 * returns empty, so callers choose strict or lenient parsing by the method they call. wrapJsonArgs
 * uses the same mapper to turn a JSON array into positional arguments for given parameter types.
 */
package com.calnelor.delivery.cloud.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON with one shared ObjectMapper: dates as "yyyy-MM-dd HH:mm:ss", nulls left out, unknown
 * properties ignored.
 */
public class JsonUtils {

    private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    private static final JsonUtils INSTANCE = new JsonUtils();

    /**
     * An instance field despite its constant-style name; static code reaches it through INSTANCE
     * in getObjectMapper.
     */
    private final ObjectMapper OBJECT_MAPPER;

    private JsonUtils() {
        // LocalDateTime gets an explicit formatter for both writing and reading, so it travels as
        // PATTERN_DATETIME text instead of the module's default ISO form.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DateUtils.PATTERN_DATETIME);
        JavaTimeModule javaTimeModule = new JavaTimeModule();
        javaTimeModule.addSerializer(LocalDateTime.class, new LocalDateTimeSerializer(formatter));
        javaTimeModule.addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer(formatter));
        // ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone value fill a collection, so {"a":1} read as a
        // List gives one element. FAIL_ON_EMPTY_BEANS off lets an object with no properties be
        // written as {}.
        OBJECT_MAPPER = new ObjectMapper()
                .registerModule(javaTimeModule)
                .setDateFormat(new SimpleDateFormat(DateUtils.PATTERN_DATETIME))
                .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the shared mapper itself, so a caller that reconfigures it changes every helper in
     * this class.
     */
    public static ObjectMapper getObjectMapper() {
        return INSTANCE.OBJECT_MAPPER;
    }

    /**
     * Null gives null; a failure is rethrown unchecked.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return getObjectMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Blank text gives null; malformed text is rethrown unchecked.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return getObjectMapper().readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Empty for blank or malformed text.
     */
    public static <T> Optional<T> toBean(String json, Class<T> clazz) {
        return toBean(json, (Type) clazz);
    }

    public static <T> Optional<T> toBean(String json, Type type) {
        if (StringUtils.isBlank(json)) {
            return Optional.empty();
        }
        try {
            // constructType also takes a ParameterizedType, so a generic target such as a list of
            // some bean class can be read, which the Class overload cannot express.
            JavaType javaType = getObjectMapper().getTypeFactory().constructType(type);
            // A JSON null literal reads as null and so also gives empty.
            return Optional.ofNullable(getObjectMapper().readValue(json, javaType));
        } catch (JsonProcessingException e) {
            log.debug("json to bean fail - {}", json, e);
            return Optional.empty();
        }
    }

    /**
     * Turns a JSON array into arguments of the given types, one element per type; missing
     * elements are null.
     */
    public static Object[] wrapJsonArgs(String jsonArray, Class<?>[] types) {
        Object[] args = new Object[types.length];
        // Malformed text throws here through fromJson, unlike toBean; blank text leaves every
        // argument null.
        JsonNode arrayNode = StringUtils.isBlank(jsonArray) ? null : fromJson(jsonArray, JsonNode.class);
        for (int i = 0; i < types.length; i++) {
            // get(i) is null past the end of the array and when the node is not an array. For
            // example, ["a"] with types {String, Integer} gives {"a", null}.
            JsonNode node = arrayNode == null ? null : arrayNode.get(i);
            // A JSON null and a missing element both become null; convertValue throws
            // IllegalArgumentException when an element cannot become its type.
            args[i] = node == null || node.isNull() ? null : getObjectMapper().convertValue(node, types[i]);
        }
        return args;
    }
}
