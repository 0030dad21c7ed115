package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.functions.Function0;

/** Kotlin's Function0 under the name this SDK uses. */
public interface Callback<R> extends Function0<R> {
}
