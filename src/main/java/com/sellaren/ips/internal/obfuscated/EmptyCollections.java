package com.sellaren.ips.internal.obfuscated;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Kotlin's empty set (kotlin.collections.SetsKt) under the names this SDK calls. */
final class EmptyCollections {
    private EmptyCollections() {
    }

    static <T> Set<T> emptySet() { return SetsKt.emptySet(); }
    static <T> Set<T> empty() { return SetsKt.emptySet(); }
}
