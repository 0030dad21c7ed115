/*
 * Holds two int tables indexed by JsonToken ordinal, filled once in the static initializer.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

/**
 * Ordinal tables for switches over {@link JsonToken}.
 */
public final class JsonTokenMappings {
    /**
     * Sized by the count of JsonToken constants, so every ordinal is a valid index; entries not
     * assigned below stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[JsonToken.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static
    {
        $EnumSwitchMapping$0[JsonToken.START_OBJECT.ordinal()] = 1;
        $EnumSwitchMapping$0[JsonToken.START_ARRAY.ordinal()] = 2;
        // Built after the first table inside the static block, which is why this field is not
        // initialized inline.
        $EnumSwitchMapping$1 = new int[JsonToken.values().length];
        $EnumSwitchMapping$1[JsonToken.START_OBJECT.ordinal()] = 1;
        $EnumSwitchMapping$1[JsonToken.START_ARRAY.ordinal()] = 2;
        $EnumSwitchMapping$1[JsonToken.VALUE_STRING.ordinal()] = 3;
    }

}
