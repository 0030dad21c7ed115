package com.sellaren.ips.internal.obfuscated;

public final class SingleMapManagerHolder implements LocationServiceMarker {
    private final Callback<SingleMapManager> singleMapManagerGetter;

    public SingleMapManagerHolder(Callback<? extends SingleMapManager> singleMapManagerGetter) {
        Intrinsics2.checkParameterNotNull(singleMapManagerGetter, "singleMapManagerGetter");
        // The unchecked cast is harmless, since the getter is only ever read as a producer of
        // SingleMapManager.
        this.singleMapManagerGetter = (Callback<SingleMapManager>) singleMapManagerGetter;
    }
}
