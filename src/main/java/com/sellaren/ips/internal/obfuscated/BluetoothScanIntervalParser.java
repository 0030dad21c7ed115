/*
 * Turns a setting's raw text into an Integer through ValueParser. RadioSettings passes the shared
 * INSTANCE as the reader for bluetoothScanInterval, whose default is 1300.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BluetoothScanIntervalParser extends Lambda<Integer> implements Transform<String, Integer> {
    public static final BluetoothScanIntervalParser INSTANCE = new BluetoothScanIntervalParser();

    public BluetoothScanIntervalParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Integer invoke(String str) {
        // Kotlin's runtime check throws on a null argument, so ValueParser never sees null.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Integer.class);
    }
}
