package com.sellaren.ips.internal.obfuscated;

final class RadioResidualMethodAndroidNameWriter extends Lambda2<String> implements Transform<RadioBiasModelType, String> {
    public static final RadioResidualMethodAndroidNameWriter INSTANCE = new RadioResidualMethodAndroidNameWriter();

    RadioResidualMethodAndroidNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(RadioBiasModelType radioBiasModelType) {
        String name = radioBiasModelType.getLabel();
        Intrinsics2.checkExpressionValueIsNotNull(name, "it.parsingName()");
        return name;
    }
}
