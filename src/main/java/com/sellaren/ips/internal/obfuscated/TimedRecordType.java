package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Record that knows its event type and can write itself as JSON.
 */
public interface TimedRecordType extends JsonModel
{
    AndroidEventType getRecordType();
    
    /**
     * Records write themselves through toJson or through writeTo; each hands on to the other, so a
     * record overrides one of them.
     */
    default void writeTo(final JsonWriter2 writer) throws IOException {
        toJson(writer);
    }

    default void toJson(final JsonWriter2 writer) throws IOException {
        writeTo(writer);
    }

    @Override
    int hashCode();
}
