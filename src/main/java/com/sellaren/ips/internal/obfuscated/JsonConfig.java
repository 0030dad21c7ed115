/*
 * Holds one shared Jackson ObjectMapper, built once in the static initializer. It pretty-prints
 * output and is strict when reading JSON.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;

public final class JsonConfig {

    public static final JsonConfig INSTANCE;
    private static final ObjectMapper mapper;

    private JsonConfig() {
    }

    public static final ObjectMapper getMapper() {
        return mapper;
    }

    static {
        JsonConfig instance = new JsonConfig();
        INSTANCE = instance;
        ObjectMapper objectMapper = new ObjectMapper();
        // Serialized JSON is indented over several lines.
        objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Reading fails on any JSON property the target type does not map.
        objectMapper.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Reading also fails when the input contains a property the target type marks as ignored,
        // instead of skipping it.
        objectMapper.enable(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES);
         mapper = objectMapper;
    }
}
