package com.sellaren.ips.internal.obfuscated;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's lazy (kotlin.LazyKt) under the names this SDK calls. */
class LazyFactory {
    LazyFactory() {
    }

    static <T> Lazy<T> lazy(Function0<? extends T> initializer) { return LazyKt.lazy(initializer); }
    static <T> Lazy<T> create(Function0<? extends T> initializer) { return LazyKt.lazy(initializer); }
}
