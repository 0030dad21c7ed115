package com.sellaren.ips.internal.obfuscated;

public final class Wifi5GHzScansFlagParser extends Lambda2<Boolean> implements Transform<String, Boolean> {
    public static final Wifi5GHzScansFlagParser INSTANCE = new Wifi5GHzScansFlagParser();

    public Wifi5GHzScansFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Boolean invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
