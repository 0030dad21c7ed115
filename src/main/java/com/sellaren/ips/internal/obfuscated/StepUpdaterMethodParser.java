/*
 * A generic reader that turns text into a HeadingUpdateType through ValueParser. RadioSettings
 * uses it only when StepUpdaterMethodFromName.INSTANCE is null.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StepUpdaterMethodParser extends Lambda<HeadingUpdateType> implements Transform<String, HeadingUpdateType> {
    public static final StepUpdaterMethodParser INSTANCE = new StepUpdaterMethodParser();

    public StepUpdaterMethodParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public HeadingUpdateType invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, HeadingUpdateType.class);
    }
}
