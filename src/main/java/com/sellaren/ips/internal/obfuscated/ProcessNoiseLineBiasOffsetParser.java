package com.sellaren.ips.internal.obfuscated;

public final class ProcessNoiseLineBiasOffsetParser extends Lambda2<Double> implements Transform<String, Double> {
    public static final ProcessNoiseLineBiasOffsetParser INSTANCE = new ProcessNoiseLineBiasOffsetParser();

    public ProcessNoiseLineBiasOffsetParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
