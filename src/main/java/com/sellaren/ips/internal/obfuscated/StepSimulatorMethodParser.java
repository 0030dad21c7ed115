package com.sellaren.ips.internal.obfuscated;

public final class StepSimulatorMethodParser extends Lambda2<Object> implements Transform<String, Object> {
    public static final StepSimulatorMethodParser INSTANCE = new StepSimulatorMethodParser();

    public StepSimulatorMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Object transform(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, SimulationType.class);
    }
}
