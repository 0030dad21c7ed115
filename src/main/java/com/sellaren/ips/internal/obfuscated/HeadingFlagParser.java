package com.sellaren.ips.internal.obfuscated;

public final class HeadingFlagParser extends Lambda2<Object> implements Transform<String, Object> {
    public static final HeadingFlagParser INSTANCE = new HeadingFlagParser();

    public HeadingFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object transform(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
