package com.sellaren.ips.internal.obfuscated;

public final class IbeaconScansFlagParser extends Lambda2<Boolean> implements Transform<String, Boolean> {
    public static final IbeaconScansFlagParser INSTANCE = new IbeaconScansFlagParser();

    public IbeaconScansFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Boolean invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
