package com.sellaren.ips.internal.obfuscated;

public final class BluetoothScansFlagParser extends Lambda2<Boolean> implements Transform<String, Boolean> {
    public static final BluetoothScansFlagParser INSTANCE = new BluetoothScansFlagParser();

    public BluetoothScansFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Boolean invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
