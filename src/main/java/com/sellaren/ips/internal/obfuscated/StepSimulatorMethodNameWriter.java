/*
 * Writes a SimulationType as the string from parsingName(). This is the writer for
 * stepSimulatorMethod, and SimulationType.parse reads the same form back in
 * StepSimulatorMethodFromName.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StepSimulatorMethodNameWriter extends Lambda<String> implements Transform<SimulationType, String> {
    public static final StepSimulatorMethodNameWriter INSTANCE = new StepSimulatorMethodNameWriter();

    StepSimulatorMethodNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(SimulationType simulationType) {
        SimulationType type = simulationType;
        // Throws on a null value before parsingName is called.
        Intrinsics.checkNotNullParameter(type, "");
        String name = type.parsingName();
        // Throws if parsingName returns null, so no null string is ever stored.
        Intrinsics.checkNotNullExpressionValue(name, "it.parsingName()");
        return name;
    }
}
