package com.sellaren.ips.internal.obfuscated;

final class RadioResidualMethodAndroidFromName extends Lambda2<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodAndroidFromName INSTANCE = new RadioResidualMethodAndroidFromName();

    RadioResidualMethodAndroidFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return RadioBiasModelType.fromLabel(input);
    }
}
