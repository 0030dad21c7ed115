package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import com.fasterxml.jackson.core.JsonParser;

import java.io.Closeable;
import java.util.Map;

/**
 * Utility for reading a json object into a map of strings.
 */
public final class JsonMapReader {
    public static final JsonMapReader INSTANCE = new JsonMapReader();

    private JsonMapReader() {
    }

    /**
     * Parses a string containing json data into a map of key-value pairs.<p>
     * The parser make a root object assumption and only maps fields in the first level. Hence in
     * order keep track of depth, both arrays and objects are read into a string representation this
     * implies that the value will also be a string in the end.
     *
     * @param json json data to parse
     */
    public static final Map<String, String> readMap(String json) {
        // Any failure, including checked IOException from parsing, is rethrown unchanged through
        // sneakyThrow rather than wrapped.
        try {
            Intrinsics.checkNotNullParameter(json, "json");
            // The parser is closed on both paths: closeFinally with the pending throwable on
            // failure, with null on success.
            Closeable closeable = (Closeable) new JsonFactory().createParser(json);
            Throwable error = null;
            Map<String, String> map;
            try {
                JsonParser jp = (JsonParser) closeable;
                Intrinsics.checkNotNullExpressionValue(jp, "jp");
                map = JsonStreamReader.readObjectMap(jp);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(closeable, th);
                }
            }
            CloseableKt.closeFinally(closeable, error);
            return map;
        } catch (Throwable th) {
            // The return value is never used; sneakyThrow always throws, and the throw statement
            // only satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    /**
     * Rethrows any exception, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so a checked exception escapes without being
        // declared.
        throw (T) thrown;
    }
}
