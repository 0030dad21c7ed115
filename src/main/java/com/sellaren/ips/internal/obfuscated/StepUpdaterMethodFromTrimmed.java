/*
 * Reads the legacy stepUpdaterMethod key, from Settings.Legacy stepUpdaterSource(), into a
 * HeadingUpdateType. It first passes the text through StringUtilsKt.trim with an empty char array
 * and then passes the result to HeadingUpdateType.fromString.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StepUpdaterMethodFromTrimmed extends Lambda<HeadingUpdateType> implements Transform<String, HeadingUpdateType> {
    public static final StepUpdaterMethodFromTrimmed INSTANCE = new StepUpdaterMethodFromTrimmed();

    StepUpdaterMethodFromTrimmed() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public final HeadingUpdateType invoke(String str) {
        String input = str;
        Intrinsics.checkNotNullParameter(input, "");
        // The trim step runs before the lookup, so fromString receives the trimmed legacy text.
        return HeadingUpdateType.fromString(StringUtilsKt.trim(input, new char[0]));
    }
}
