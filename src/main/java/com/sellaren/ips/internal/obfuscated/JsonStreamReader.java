package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Special utility class for parsing values and objects into a string.
 */
public final class JsonStreamReader {
    /**
     * Reads a json object imperatively into a map where values are of type string. This function returns on END_OBJECT, i.e. }, or when the parser's current token is null.
     * <p>
     * Objects and arrays are kept as their string representation.
     */
    public static final Map<String, String> readObjectMap(JsonParser jp) throws IOException {
        String name;
        String text;
        Intrinsics.checkNotNullParameter(jp, "$this$readJsonObjectMap");
        // LinkedHashMap keeps keys in document order; a repeated key keeps its first position but
        // takes the last value.
        Map map = new LinkedHashMap();
        // Moves onto the opening brace; the loop then advances to each field name.
        jp.nextToken();
        while (true) {
            // Stops at the closing brace or at end of input, so truncated json yields the fields
            // read so far.
            if (jp.nextToken() == JsonToken.END_OBJECT || jp.getCurrentToken() == null) {
                return map;
            }
            name = jp.getCurrentName();
            jp.nextToken();
            JsonToken currentToken = jp.getCurrentToken();
            if (currentToken != null) {
                switch (currentToken) {
                    case START_OBJECT:
                        // Nested objects and arrays are kept as text so depth need not be tracked,
                        // e.g. {"a":[1,2]} gives a -> "[1,2]".
                        text = readObjectAsString(jp);
                        break;
                    case START_ARRAY:
                        text = readArrayAsString(jp);
                        break;
                    default:
                        // Scalars are stored as their raw text without quotes, unlike
                        // readValueAsString, so "x" and x both map to x.
                        text = jp.getText();
                        break;
                }
            } else {
                text = jp.getText();
            }
            Intrinsics.checkNotNullExpressionValue(name, "name");
            Intrinsics.checkNotNullExpressionValue(text, "text");
            map.put(name, text);
        }

    }

    /**
     * Reads a json object imperatively into a string where inner objects and arrays are left as strings to be parsed later on.
     * This function returns on END_OBJECT, i.e. }, or when the parser's current token is null.
     *
     * @throws IllegalArgumentException if the current token does not start an object.
     */
    public static final String readObjectAsString(JsonParser jp) throws IOException {
        Intrinsics.checkNotNullParameter(jp, "$this$readObjectAsString");
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new IllegalArgumentException("not an object");
        }
        StringBuilder sb = new StringBuilder();
        // Appends the opening brace itself; the closing token is appended the same way on exit.
        sb.append(jp.getText());
        boolean first = true;
        while (true) {
            if (jp.nextToken() != JsonToken.END_OBJECT && jp.getCurrentToken() != null) {
                if (!first) {
                    sb.append(",");
                }
                first = false;
                // Field names are written back in quotes without escaping, so a name holding a
                // quote or backslash gives invalid json text.
                sb.append("\"" + jp.getText() + "\":");
                jp.nextToken();
                sb.append(readValueAsString(jp));
            } else {
                sb.append(jp.getText());
                String result = sb.toString();
                Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
                return result;
            }
        }
    }

    /**
     * Reads a json array imperatively into a string where inner objects and arrays are left as strings to be parsed later on.
     * This function returns on END_ARRAY, i.e. ], or when the parser's current token is null.
     *
     * @throws IllegalArgumentException if the current token does not start an array.
     */
    public static final String readArrayAsString(JsonParser jp) throws IOException {
        Intrinsics.checkNotNullParameter(jp, "$this$readArrayAsString");
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new IllegalArgumentException("not an array");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(jp.getText());
        // Steps past the opening bracket so the loop starts on the first element or on the closing
        // bracket.
        jp.nextToken();
        boolean first = true;
        while (true) {
            if (!first) {
                sb.append(",");
            }
            first = false;
            // For an empty array this is skipped and the result is "[]" with no stray comma.
            if (jp.getCurrentToken() != JsonToken.END_ARRAY) {
                sb.append(readValueAsString(jp));
                jp.nextToken();
            }
            // End of input also ends the loop, appending the null token's text rather than a
            // bracket.
            if (jp.getCurrentToken() == JsonToken.END_ARRAY || jp.getCurrentToken() == null) {
                sb.append(jp.getText());
                String result = sb.toString();
                Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
                return result;
            }
        }

    }

    /**
     * Reads a json value imperatively into a string. If it is an object or an array as leaves it as a string to be
     * parsed later on. String values are put in quotes.
     */
    public static final String readValueAsString(JsonParser jp) throws IOException {
        String str;
        Intrinsics.checkNotNullParameter(jp, "$this$readValueAsString");
        StringBuilder sb = new StringBuilder();
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    str = readObjectAsString(jp);
                    break;
                case START_ARRAY:
                    str = readArrayAsString(jp);
                    break;
                case VALUE_STRING:
                    // String values are re-quoted and re-escaped, so embedded quotes are
                    // restored as escaped.
                    str = "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(jp.getText())) + "\"";
                    break;
                default:
                    str = jp.getText();
                    break;
            }
        } else {
            str = jp.getText();
        }
        String result = sb.append(str).toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }
}
