/*
 * Common contract for location source outputs: report the source kind and serialize to JSON.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface SdkOutput extends JsonModel {
    LocationSourceType getSource();

    void writeTo(JsonWriter2 jg) throws IOException;
}
