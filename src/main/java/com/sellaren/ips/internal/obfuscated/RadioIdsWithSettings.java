/*
 * Holds a quantity container and its settings together as one value; two instances are equal when
 * both parts are equal by their own equals.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class RadioIdsWithSettings {
    private final QuantityContainer radioIds;
    private final Settings settings;

    public RadioIdsWithSettings(QuantityContainer radioIds, Settings settings) {
        // Neither part may be null; the check throws before any field is set.
        Intrinsics.checkNotNullParameter(radioIds, "radioIds");
        Intrinsics.checkNotNullParameter(settings, "settings");
        this.radioIds = radioIds;
        this.settings = settings;
    }

    public final QuantityContainer getRadioIds() {
        return this.radioIds;
    }

    public final Settings getSettings() {
        return this.settings;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof RadioIdsWithSettings) {
                RadioIdsWithSettings that = (RadioIdsWithSettings) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals.
                if (Intrinsics.areEqual(this.radioIds, that.radioIds) && Intrinsics.areEqual(this.settings, that.settings)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        QuantityContainer radioIds = this.radioIds;
        // The hash is 31 times the container's hash plus the settings hash, which matches equals
        // because it compares the same two fields.
        int result = (radioIds != null ? radioIds.hashCode() : 0) * 31;
        Settings settings = this.settings;
        return result + (settings != null ? settings.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints both parts through their own toString.
        return "RadioIdsWithSettings(radioIds=" + this.radioIds + ", settings=" + this.settings + ")";
    }

}
