package com.sellaren.ips.internal.obfuscated;

public final class ProcessNoiseLineBiasSlopeParser extends Lambda2<Double> implements Transform<String, Double> {
    public static final ProcessNoiseLineBiasSlopeParser INSTANCE = new ProcessNoiseLineBiasSlopeParser();

    public ProcessNoiseLineBiasSlopeParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Double invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, Double.class);
    }
}
