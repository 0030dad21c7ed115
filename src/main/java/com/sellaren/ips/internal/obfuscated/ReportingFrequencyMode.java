/*
 * Reporting frequency levels, each carrying a label equal to its constant name;
 * Companion.fromLabel maps a label back to its constant.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ReportingFrequencyMode {
   UNDEFINED("UNDEFINED"),
   MAX("MAX"),
   HIGH("HIGH"),
   MEDIUM("MEDIUM"),
   LOW("LOW");

   private final String label;
   public static final ReportingFrequencyMode.Companion Companion = new ReportingFrequencyMode.Companion((DefaultConstructorMarker)null);


   public final String getLabel() {
      return this.label;
   }


   public static final class Companion {
      /**
       * Linear search over values() with exact, case-sensitive matching; an unknown label such as
       * "max" falls back to UNDEFINED instead of throwing, while a null value is rejected.
       */
      public final ReportingFrequencyMode fromLabel(String value) {
         Intrinsics.checkParameterIsNotNull(value, "value");
         ReportingFrequencyMode found = null;
         for (ReportingFrequencyMode element : ReportingFrequencyMode.values()) {
            if (Intrinsics.areEqual(element.getLabel(), value)) {
               found = element;
               break;
            }
         }

         if (found == null) {
            found = ReportingFrequencyMode.UNDEFINED;
         }

         return found;
      }

      private Companion() {
      }


      public Companion(DefaultConstructorMarker marker) {
         this();
      }

   }



   private ReportingFrequencyMode(String label) {
      this.label = label;
   }

}
