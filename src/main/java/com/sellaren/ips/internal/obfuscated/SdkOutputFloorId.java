/*
 * Wraps one required floor id string as a value type whose equality, hash and text form all come
 * from that string.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class SdkOutputFloorId {
    private final String value;

    public SdkOutputFloorId(String value) {
        // A null value throws, so every instance holds a non-null string.
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Two ids are equal when their strings are equal, matching hashCode, so instances work as map
     * keys.
     */
    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SdkOutputFloorId) {
                final SdkOutputFloorId that = (SdkOutputFloorId) object;
                if (Intrinsics.areEqual((Object) this.value, (Object) that.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String value = this.value;
        return (value != null) ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SdkOutputFloorId(value=" + this.value + ")";
    }
}
