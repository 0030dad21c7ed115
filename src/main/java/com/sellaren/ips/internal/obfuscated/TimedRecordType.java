package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Record that knows its event type and can write itself as JSON.
 */
public interface TimedRecordType extends JsonModel
{
    AndroidEventType getRecordType();
    
    void writeTo(final JsonWriter2 writer) throws IOException;

    @Override
    int hashCode();
}
