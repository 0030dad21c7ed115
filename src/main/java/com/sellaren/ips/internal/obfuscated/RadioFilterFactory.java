/*
 * Chooses a RadioIdMapper for a radio registry. With platform filtering on, Android gets
 * AndroidRadioFilter, iOS gets IbeaconRadioIdMapper, and any other OS gets DefaultRadioIdMapper.
 * With filtering off, every OS gets DefaultRadioIdMapper. The static method and the Companion
 * instance give the same result.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RadioFilterFactory {
    /**
     * Single shared instance; the static createFilter forwards to it.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public static final RadioIdMapper createFilter(QuantityContainer radioInformation, DeviceOs deviceOs, boolean runPlatformRadioIdFilteringWhenPossible) {
        return Companion.createFilter(radioInformation, deviceOs, runPlatformRadioIdFilteringWhenPossible);
    }

    public static final class Companion {
        public final RadioIdMapper createFilter(QuantityContainer radioInformation, DeviceOs deviceOs, boolean runPlatformRadioIdFilteringWhenPossible) {
            Intrinsics.checkNotNullParameter(radioInformation, "radioInformation");
            Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
            RadioIdMapper filter;
            // The flag is checked before the OS, so a false flag ignores deviceOs entirely.
            if (runPlatformRadioIdFilteringWhenPossible) {
                switch(deviceOs) {
                    case ANDROID:
                        filter = new AndroidRadioFilter(radioInformation);
                        break;
                    case IOS:
                        filter = new IbeaconRadioIdMapper(radioInformation);
                        break;
                    case UNDEFINED:
                        filter = new DefaultRadioIdMapper(radioInformation);
                        break;
                    default:
                        filter = new DefaultRadioIdMapper(radioInformation);
                }
            } else {
                filter = new DefaultRadioIdMapper(radioInformation);
            }

            return filter;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; it only reaches the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
