/*
 * Converts setting text to a typed value in three branches. Strings are returned trimmed, enums
 * match by name after one pair of surrounding quotes is stripped, and every other type goes
 * through one shared Jackson ObjectMapper. Jackson read failures surface as
 * IllegalArgumentException.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads a setting value from its text: a JSON value, or for strings and enums the bare text.
 * Enum constants match by name, ignoring case.
 */
public final class ValueParser {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ValueParser() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T parse(String value, Class<T> type) {
        // Trimming applies to every branch; a null value throws NullPointerException here.
        String text = value.trim();
        if (type == String.class) {
            return (T) text;
        }
        if (type.isEnum()) {
            // The length check keeps a lone quote character from reaching substring(1, 0), which
            // would throw; e.g. "\"lambda_filter\"" becomes lambda_filter and matches
            // LAMBDA_FILTER.
            String name = text.startsWith("\"") && text.endsWith("\"") && text.length() > 1
                    ? text.substring(1, text.length() - 1) : text;
            for (Object constant : type.getEnumConstants()) {
                if (((Enum) constant).name().equalsIgnoreCase(name)) {
                    return (T) constant;
                }
            }
            throw new IllegalArgumentException("No " + type.getSimpleName() + " named " + name);
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            // The message quotes the untrimmed input, and the Jackson exception is kept as the
            // cause.
            throw new IllegalArgumentException("Cannot read '" + value + "' as " + type.getSimpleName(), e);
        }
    }
}
