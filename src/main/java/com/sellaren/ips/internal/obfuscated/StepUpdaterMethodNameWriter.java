/*
 * Writes a HeadingUpdateType as the string from getValue(). This is the writer for
 * stepUpdaterMethod, whose reader passes stored text to HeadingUpdateType.fromString.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StepUpdaterMethodNameWriter extends Lambda<String> implements Transform<HeadingUpdateType, String> {
    public static final StepUpdaterMethodNameWriter INSTANCE = new StepUpdaterMethodNameWriter();

    StepUpdaterMethodNameWriter() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final String invoke(HeadingUpdateType headingUpdateType) {
        String name = headingUpdateType.getValue();
        // Throws if getValue returns null, so no null string is ever stored.
        Intrinsics.checkNotNullExpressionValue(name, "it.parsingName()");
        return name;
    }
}
