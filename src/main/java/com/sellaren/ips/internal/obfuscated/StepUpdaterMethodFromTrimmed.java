package com.sellaren.ips.internal.obfuscated;

final class StepUpdaterMethodFromTrimmed extends Lambda2<HeadingUpdateType> implements Transform<String, HeadingUpdateType> {
    public static final StepUpdaterMethodFromTrimmed INSTANCE = new StepUpdaterMethodFromTrimmed();

    StepUpdaterMethodFromTrimmed() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final HeadingUpdateType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return HeadingUpdateType.fromString(StringUtilsKt.trim(input, new char[0]));
    }
}
