package com.sellaren.ips.internal.obfuscated;

import kotlin.Pair;
import kotlin.TuplesKt;

/** Kotlin's pair builder (kotlin.TuplesKt.to) under the names this SDK calls. */
final class PairFactory {
    private PairFactory() {
    }

    static <A, B> Pair<A, B> of(A first, B second) { return TuplesKt.to(first, second); }
    static <A, B> Pair<A, B> create(A first, B second) { return TuplesKt.to(first, second); }
    static <A, B> Pair<A, B> pair(A first, B second) { return TuplesKt.to(first, second); }
    static <A, B> Pair<A, B> pairOf(A first, B second) { return TuplesKt.to(first, second); }
}
