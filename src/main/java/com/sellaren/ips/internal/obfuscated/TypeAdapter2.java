/*
 * Base for writers that emit a given object through a JsonWriter2.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Writes objects as JSON.
 */
public abstract class TypeAdapter2 extends BeaconBase {

    protected TypeAdapter2() {
    }

    public abstract void write(JsonWriter2 jsonWriter, Object object) throws IOException;
}
