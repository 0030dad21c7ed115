package com.sellaren.ips.internal.obfuscated;

public final class RadioMapCacheSizeParser extends Lambda2<Integer> implements Transform<String, Integer> {
    public static final RadioMapCacheSizeParser INSTANCE = new RadioMapCacheSizeParser();

    public RadioMapCacheSizeParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Integer invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Integer.class);
    }
}
