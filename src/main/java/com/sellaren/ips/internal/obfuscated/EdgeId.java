/*
 * Wraps a non-null string as an edge identifier. Two EdgeIds are equal and hash alike exactly when
 * their strings are equal, which lets them serve as map keys.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class EdgeId {
    private String value;

    public EdgeId(String stringValue) {
        Intrinsics.checkNotNullParameter(stringValue, "stringValue");
        this.value = stringValue;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof EdgeId && value.equals(((EdgeId) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
