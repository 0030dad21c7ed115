package com.sellaren.ips.internal.obfuscated;

final class StepSimulatorMethodFromName extends Lambda2<SimulationType> implements Transform<String, SimulationType> {
    public static final StepSimulatorMethodFromName INSTANCE = new StepSimulatorMethodFromName();

    StepSimulatorMethodFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final SimulationType invoke(String str) {
        String input = str;
        Intrinsics2.checkParameterIsNotNull(input, "");
        SimulationType method = SimulationType.parse(input);
        Intrinsics2.checkExpressionValueIsNotNull(method, "StepSimulatorMethod.parse(it)");
        return method;
    }
}
