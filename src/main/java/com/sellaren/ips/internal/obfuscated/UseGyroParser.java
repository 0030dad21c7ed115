/*
 * Parses the useGyro setting string into a Boolean through ValueParser.parse with Boolean.class.
 * invoke casts its argument to String first.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UseGyroParser extends Lambda implements Transform {
    public static final UseGyroParser INSTANCE = new UseGyroParser();

    public UseGyroParser() {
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
