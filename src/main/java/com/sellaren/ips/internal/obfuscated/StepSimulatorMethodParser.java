/*
 * A generic reader that turns text into a SimulationType through ValueParser. RadioSettings uses
 * it only when StepSimulatorMethodFromName.INSTANCE is null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepSimulatorMethodParser extends Lambda<SimulationType> implements Transform<String, SimulationType> {
    public static final StepSimulatorMethodParser INSTANCE = new StepSimulatorMethodParser();

    public StepSimulatorMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public SimulationType invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, SimulationType.class);
    }
}
