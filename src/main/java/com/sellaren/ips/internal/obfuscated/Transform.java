package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's Function1 under the name this SDK uses. Some implementations name their method
 * transform or convert; invoke hands on to it.
 */
public interface Transform<P1, R> extends Function1<P1, R> {
    @Override
    default R invoke(P1 value) {
        return transform(value);
    }

    default R transform(P1 value) {
        return convert(value);
    }

    default R convert(P1 value) {
        throw new UnsupportedOperationException("invoke, transform or convert must be implemented");
    }
}
