/*
 * Reads the stepSimulatorMethod text into a SimulationType through SimulationType.parse.
 * RadioSettings picks it as the reader whenever INSTANCE is non-null, ahead of
 * StepSimulatorMethodParser. Its input is the text that StepSimulatorMethodNameWriter produces
 * with parsingName.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StepSimulatorMethodFromName extends Lambda<SimulationType> implements Transform<String, SimulationType> {
    public static final StepSimulatorMethodFromName INSTANCE = new StepSimulatorMethodFromName();

    StepSimulatorMethodFromName() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final SimulationType invoke(String str) {
        String input = str;
        Intrinsics.checkNotNullParameter(input, "");
        SimulationType method = SimulationType.parse(input);
        // Throws if parse returns null, so this reader never returns null.
        Intrinsics.checkNotNullExpressionValue(method, "StepSimulatorMethod.parse(it)");
        return method;
    }
}
