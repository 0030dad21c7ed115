package com.sellaren.ips.internal.obfuscated;

final class StepUpdaterMethodFromName extends Lambda2<HeadingUpdateType> implements Transform<String, HeadingUpdateType> {
    public static final StepUpdaterMethodFromName INSTANCE = new StepUpdaterMethodFromName();

    StepUpdaterMethodFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final HeadingUpdateType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return HeadingUpdateType.fromString(input);
    }
}
