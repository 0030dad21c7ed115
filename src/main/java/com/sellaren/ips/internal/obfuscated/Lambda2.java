package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.internal.Lambda;

/** Kotlin's Lambda base under the name this SDK uses. */
public abstract class Lambda2<R> extends Lambda<R> {
    public Lambda2(int arity) {
        super(arity);
    }
}
