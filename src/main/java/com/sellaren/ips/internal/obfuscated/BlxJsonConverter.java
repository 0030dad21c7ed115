package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Special utility functions for reading [Settings] from json.
 */
public final class BlxJsonConverter {
    /**
     * Parses json data as [Settings]
     */
    public static final Settings parseBlx(JsonParser jp) throws IOException {
        Intrinsics.checkNotNullParameter(jp, "jp");
        return fromParser(Settings.SettingsSerializer.INSTANCE, jp);
    }

    /**
     * Parses json data as [Settings]
     */
    public static final Settings fromParser(Settings.SettingsSerializer serializer, JsonParser jp) throws IOException {
        Intrinsics.checkNotNullParameter(serializer, "$this$fromJsonParser");
        Intrinsics.checkNotNullParameter(jp, "jp");
        // The whole value, object or not, is first rendered back to text, then parsed again by the
        // settings serializer.
        String dataString = JsonStreamReader.readValueAsString(jp);
        // The serializer argument is only null-checked; the shared INSTANCE always does the
        // parsing.
        return Settings.SettingsSerializer.INSTANCE.deserialize(dataString);
    }
}
