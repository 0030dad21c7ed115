package com.sellaren.ips.internal.obfuscated;

/**
 * Property delegate forwarding reads and writes to one Setting; thisRef is ignored.
 */
public final class SettingDelegate<T> {
    private final Setting<T> setting;

    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.b(property, "property");
        return (T) this.setting.getValue();
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.b(property, "property");
        this.setting.setValue(value);
    }

    public SettingDelegate(Setting<T> setting) {
        Intrinsics.b(setting, "setting");
        this.setting = setting;
    }
}
