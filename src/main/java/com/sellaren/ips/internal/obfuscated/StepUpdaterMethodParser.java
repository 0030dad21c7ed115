package com.sellaren.ips.internal.obfuscated;

public final class StepUpdaterMethodParser extends Lambda2<Object> implements Transform<String, Object> {
    public static final StepUpdaterMethodParser INSTANCE = new StepUpdaterMethodParser();

    public StepUpdaterMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object transform(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, HeadingUpdateType.class);
    }
}
