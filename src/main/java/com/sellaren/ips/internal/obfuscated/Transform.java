package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under the name this SDK uses. */
public interface Transform<P1, R> extends Function1<P1, R> {
}
