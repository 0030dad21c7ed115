/*
 * Keeps the raw bytes, type byte included, of a structure that was not parsed into a specific
 * type, and prints them as hex.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownAdField implements AdField {
    private final byte[] data;

    public UnknownAdField(byte[] data2) {
        Intrinsics.checkNotNullParameter(data2, "data");
        this.data = data2;
    }

    public String toString() {
        return "UnknownAdField(data=" + HexStringKt.toHexString(this.data) + ")";
    }
}
