/*
 * Parses the useSLHeading setting string into a Boolean through ValueParser.parse with
 * Boolean.class. A non-String argument to invoke throws ClassCastException.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UseSLHeadingParser extends Lambda implements Transform {
    public static final UseSLHeadingParser INSTANCE = new UseSLHeadingParser();

    public UseSLHeadingParser() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return convert((String) o);
    }

    public final Object convert(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ValueParser.parse(it, Boolean.class);
    }
}
