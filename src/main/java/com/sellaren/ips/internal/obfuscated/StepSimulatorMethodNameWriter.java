package com.sellaren.ips.internal.obfuscated;

final class StepSimulatorMethodNameWriter extends Lambda2<String> implements Transform<SimulationType, String> {
    public static final StepSimulatorMethodNameWriter INSTANCE = new StepSimulatorMethodNameWriter();

    StepSimulatorMethodNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(SimulationType simulationType) {
        SimulationType type = simulationType;
        Intrinsics2.checkParameterIsNotNull(type, "");
        String name = type.parsingName();
        Intrinsics2.checkExpressionValueIsNotNull(name, "it.parsingName()");
        return name;
    }
}
