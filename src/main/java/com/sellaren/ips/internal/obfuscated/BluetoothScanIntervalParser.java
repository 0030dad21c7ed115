package com.sellaren.ips.internal.obfuscated;

public final class BluetoothScanIntervalParser extends Lambda2<Integer> implements Transform<String, Integer> {
    public static final BluetoothScanIntervalParser INSTANCE = new BluetoothScanIntervalParser();

    public BluetoothScanIntervalParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Integer invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Integer.class);
    }
}
