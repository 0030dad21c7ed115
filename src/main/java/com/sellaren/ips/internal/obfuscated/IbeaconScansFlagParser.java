package com.sellaren.ips.internal.obfuscated;

public final class IbeaconScansFlagParser extends Lambda2<Object> implements Transform<String, Object> {
    public static final IbeaconScansFlagParser INSTANCE = new IbeaconScansFlagParser();

    public IbeaconScansFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object transform(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
