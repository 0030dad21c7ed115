/*
 * Pairs a setting name with an optional Version and a handler that turns a String into a T. The
 * two-argument constructor leaves the Version null, while the name and handler are checked for
 * null in either form.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class LegacySetting<T> {
    private final String legacySettingName;
    private final Version source;
    private final Function1<String, T> handler;

    public final String getLegacySettingName() {
        return this.legacySettingName;
    }

    public final Version getSource() {
        return this.source;
    }

    public final Function1<String, T> getHandler() {
        return this.handler;
    }

    /**
     * The handler accepts any String supertype as input and yields a T or subtype, so it is stored
     * as a plain Function1 of String to T.
     */
    @SuppressWarnings("unchecked")
    public LegacySetting(String legacySettingName, Version source, Function1<? super String, ? extends T> handler) {
        Intrinsics.checkNotNullParameter(legacySettingName, "legacySettingName");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.legacySettingName = legacySettingName;
        this.source = source;
        this.handler = (Function1<String, T>) handler;
    }

    public LegacySetting(String legacySettingName, Function1<? super String, ? extends T> handler) {
        this(legacySettingName, (Version)null, handler);
    }


}
