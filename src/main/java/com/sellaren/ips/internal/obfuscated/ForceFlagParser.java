/*
 * Turns raw setting text into a Boolean through ValueParser. RadioSettings uses INSTANCE as the
 * reader for unnamedFlagTrue, an Android-only flag defaulting to true.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForceFlagParser extends Lambda<Boolean> implements Transform<String, Boolean> {
    public static final ForceFlagParser INSTANCE = new ForceFlagParser();

    public ForceFlagParser() {
        super(1);
    }

    @Override // com.sellaren.ips.internal.obfuscated.Transform
    public Boolean invoke(String str) {
        // Throws on a null argument before ValueParser is called.
        Intrinsics.checkNotNullParameter(str, "");
        return ValueParser.parse(str, Boolean.class);
    }
}
