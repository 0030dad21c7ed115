package com.sellaren.ips.internal.obfuscated;

public final class RadioResidualMethodAndroidParser extends Lambda2<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodAndroidParser INSTANCE = new RadioResidualMethodAndroidParser();

    public RadioResidualMethodAndroidParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public RadioBiasModelType invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, RadioBiasModelType.class);
    }
}
