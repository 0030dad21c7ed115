package com.sellaren.ips.internal.obfuscated;

final class RadioResidualMethodAndroidFromTrimmed extends Lambda2<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodAndroidFromTrimmed INSTANCE = new RadioResidualMethodAndroidFromTrimmed();

    RadioResidualMethodAndroidFromTrimmed() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return RadioBiasModelType.fromLabel(StringUtilsKt.trim(input, new char[0]));
    }
}
