package com.sellaren.ips.internal.obfuscated;

public final class StepUpdaterMethodParser extends Lambda2<HeadingUpdateType> implements Transform<String, HeadingUpdateType> {
    public static final StepUpdaterMethodParser INSTANCE = new StepUpdaterMethodParser();

    public StepUpdaterMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public HeadingUpdateType invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, HeadingUpdateType.class);
    }
}
