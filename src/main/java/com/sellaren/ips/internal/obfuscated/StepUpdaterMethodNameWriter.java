package com.sellaren.ips.internal.obfuscated;

final class StepUpdaterMethodNameWriter extends Lambda2<String> implements Transform<HeadingUpdateType, String> {
    public static final StepUpdaterMethodNameWriter INSTANCE = new StepUpdaterMethodNameWriter();

    StepUpdaterMethodNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(HeadingUpdateType headingUpdateType) {
        String name = headingUpdateType.getValue();
        Intrinsics2.checkExpressionValueIsNotNull(name, "it.parsingName()");
        return name;
    }
}
