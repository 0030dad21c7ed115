package com.sellaren.ips.internal.obfuscated;

public final class ForceFlagParser extends Lambda2<Boolean> implements Transform<String, Boolean> {
    public static final ForceFlagParser INSTANCE = new ForceFlagParser();

    public ForceFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Boolean invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
