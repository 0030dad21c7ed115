package com.sellaren.ips.internal.obfuscated;

public final class StepSimulatorMethodParser extends Lambda2<SimulationType> implements Transform<String, SimulationType> {
    public static final StepSimulatorMethodParser INSTANCE = new StepSimulatorMethodParser();

    public StepSimulatorMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public SimulationType invoke(String str) {
        Intrinsics2.checkParameterIsNotNull(str, "");
        return ValueParser.parse(str, SimulationType.class);
    }
}
