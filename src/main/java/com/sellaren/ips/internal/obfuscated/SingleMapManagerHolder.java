/*
 * Keeps a Callback that yields a PositioningSession, taken at construction and rejected if null.
 * The class carries the LocationServiceMarker type.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class SingleMapManagerHolder implements LocationServiceMarker {
    private final Callback<PositioningSession> singleMapManagerGetter;

    public SingleMapManagerHolder(Callback<? extends PositioningSession> singleMapManagerGetter) {
        Intrinsics.checkNotNullParameter(singleMapManagerGetter, "singleMapManagerGetter");
        this.singleMapManagerGetter = (Callback<PositioningSession>) singleMapManagerGetter;
    }
}
