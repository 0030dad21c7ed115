package com.sellaren.ips.internal.obfuscated;

public final class MeasurementNoiseBiasUpdateParser extends Lambda2<Double> implements Transform<String, Double> {
    public static final MeasurementNoiseBiasUpdateParser INSTANCE = new MeasurementNoiseBiasUpdateParser();

    public MeasurementNoiseBiasUpdateParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
