/*
 * Adapts a Setting to Kotlin's property-delegate convention, forwarding reads to setting.getValue
 * and writes to setting.setValue.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class SettingDelegate<T> {
    private final Setting<T> setting;

    /**
     * The owning object is ignored; only the property argument must be non-null, and the same
     * setting serves every owner.
     */
    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        return (T) this.setting.getValue();
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        this.setting.setValue(value);
    }

    public SettingDelegate(Setting<T> setting) {
        Intrinsics.checkNotNullParameter(setting, "setting");
        this.setting = setting;
    }
}
