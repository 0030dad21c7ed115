/*
 * Four positioning modes, each with a string value equal to its name, plus one shared lookup
 * object that maps an exact string back to a mode and throws IllegalArgumentException for any
 * other string.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PositioningMode {
   STOPPED("STOPPED"),
   IPS_NORMAL("IPS_NORMAL"),
   IPS_PENDING_NATIVE("IPS_PENDING_NATIVE"),
   NATIVE("NATIVE");
   /**
    * The one shared lookup instance, reached as PositioningMode.lookup; it holds no state.
    */
   public static final PositioningModeLookup lookup = new PositioningModeLookup((DefaultConstructorMarker)null);
   private final String value;

   private PositioningMode(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }

   public static final class PositioningModeLookup {
      private PositioningModeLookup() {
      }

      /**
       * Scans values() in declaration order with an exact, case-sensitive match, so "NATIVE" gives
       * NATIVE and "native" throws; a null argument is rejected before the scan starts.
       */
      public final PositioningMode fromValue(final String value) {
         Intrinsics.checkNotNullParameter(value, "value");
         PositioningMode[] modes = PositioningMode.values();
         int length = modes.length;
         int i = 0;

         PositioningMode mode;
         while(true) {
            if (i < length) {
               mode = modes[i];
               if (!Intrinsics.areEqual((Object)mode.getValue(), (Object)value)) {
                  ++i;
                  continue;
               }
               break;
            }

            // Reached only when the scan runs past the last constant; the null then leads to the
            // exception below.
            mode = null;
            break;
         }

         if (mode == null) {
            throw new IllegalArgumentException("Unknown value: " + value);
         } else {
            return mode;
         }
      }

      /**
       * The marker argument is ignored, and the call delegates to the private no-argument
       * constructor.
       */
      public PositioningModeLookup(DefaultConstructorMarker marker) {
         this();
      }
   }
}
