package com.sellaren.ips.internal.obfuscated;

final class RadioResidualMethodIosFromName extends Lambda2<RadioBiasModelType> implements Transform<String, RadioBiasModelType> {
    public static final RadioResidualMethodIosFromName INSTANCE = new RadioResidualMethodIosFromName();

    RadioResidualMethodIosFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final RadioBiasModelType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        return RadioBiasModelType.fromLabel(input);
    }
}
