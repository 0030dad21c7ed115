/*
 * Records a scan start event with its scan and report lengths in seconds beside a log time, and
 * converts it to and from JSON. The builder keeps the three JSON keys as constants used by write,
 * readField and validate alike, so a key changed in one place changes everywhere in this class.
 * Writing emits logRecordTime as a nested object and the two lengths as number fields; reading
 * fills boxed fields, validate names the first still null, and build unboxes them into the event.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidBleScanStartEvent implements PositioningEvent {
   private static final AndroidEventType eventType;
   private final LogRecordTime logRecordTime;
   /**
    * Plain seconds as given; the constructor does not range-check the lengths, so zero, negative
    * or NaN values are stored as they are.
    */
   private final double scanLengthSec;
   private final double reportLengthSec;
   public static final AndroidBleScanStartEvent.Companion Companion = new AndroidBleScanStartEvent.Companion((DefaultConstructorMarker)null);

   @Override
   public AndroidEventType getRecordType() {
      return eventType;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      (new AndroidBleScanStartEventBuilder()).write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   public final double getScanLengthSec() {
      return this.scanLengthSec;
   }

   public final double getReportLengthSec() {
      return this.reportLengthSec;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AndroidBleScanStartEvent) {
            AndroidBleScanStartEvent other = (AndroidBleScanStartEvent)o;
            // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from
            // -0.0, which keeps equals consistent with hashCode.
            if (Intrinsics.areEqual(this.getLogRecordTime(), other.getLogRecordTime()) && Double.compare(this.scanLengthSec, other.scanLengthSec) == 0 && Double.compare(this.reportLengthSec, other.reportLengthSec) == 0) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      LogRecordTime logRecordTime = this.getLogRecordTime();
      int result = logRecordTime != null ? logRecordTime.hashCode() : 0;
      result *= 31;
      // Each double is hashed as its 64-bit pattern folded to 32 bits, (int)(bits ^ bits >>> 32),
      // the same as Double.hashCode; 0.0 gives 0 while -0.0 does not.
      long bits = Double.doubleToLongBits(this.scanLengthSec);
      result += (int)(bits ^ bits >>> 32);
      bits = Double.doubleToLongBits(this.reportLengthSec);
      // Final combination: 31 * (31 * hash(logRecordTime) + hash(scanLength)) +
      // hash(reportLength).
      return result * 31 + (int)(bits ^ bits >>> 32);
   }

   @Override
   public String toString() {
      return "AndroidBleScanStartEvent(logRecordTime=" + this.getLogRecordTime() + ", scanLengthSec=" + this.scanLengthSec + ", reportLengthSec=" + this.reportLengthSec + ")";
   }

   public AndroidBleScanStartEvent(LogRecordTime logRecordTime, double scanLengthSec, double reportLengthSec) {
      super();
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      this.logRecordTime = logRecordTime;
      this.scanLengthSec = scanLengthSec;
      this.reportLengthSec = reportLengthSec;
   }

   static {
      eventType = AndroidEventType.ANDROID_BLE_SCAN_START;
   }

   public static final class AndroidBleScanStartEventBuilder extends JsonTypeAdapter {
      /**
       * Key names as they appear in the JSON; the missing-field messages are built from them too,
       * giving for example "scanLengthSec field is missing".
       */
      private final String logRecordTimeKey = "logRecordTime";
      private final String scanLengthKey = "scanLengthSec";
      private final String reportLengthKey = "reportLengthSec";
      private LogRecordTime logRecordTime;
      /**
       * Boxed so that null can mean not yet read, distinct from a real 0.0.
       */
      private Double scanLengthSec;
      private Double reportLengthSec;

      @Override
      public JsonModel createResult() {
         try {
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public AndroidBleScanStartEvent build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            Intrinsics.throwNpe();
         }

         // A missing length throws NullPointerException via throwNpe before any unboxing.
         Double scanLengthSec = this.scanLengthSec;
         if (scanLengthSec == null) {
            Intrinsics.throwNpe();
         }

         double scanLength = scanLengthSec;
         Double reportLengthSec = this.reportLengthSec;
         if (reportLengthSec == null) {
            Intrinsics.throwNpe();
         }

         // reportLengthSec is unboxed implicitly in this call, after its null check.
         return new AndroidBleScanStartEvent(logRecordTime, scanLength, reportLengthSec);
      }

      public void write(JsonWriter2 jg, AndroidBleScanStartEvent obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(jg, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         jg.writeObjectFieldStart(this.logRecordTimeKey);
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         // The lengths are written as plain numbers, in seconds, directly after the nested log
         // time.
         jg.writeNumberField(this.scanLengthKey, obj.getScanLengthSec());
         jg.writeNumberField(this.reportLengthKey, obj.getReportLengthSec());
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         boolean handled;
         if (Intrinsics.areEqual((Object)namefield0, (Object)this.logRecordTimeKey)) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            handled = true;
         } else if (Intrinsics.areEqual((Object)namefield0, (Object)this.scanLengthKey)) {
            // getDoubleValue reads the current value token, which must be numeric; its result is
            // boxed into the field.
            this.scanLengthSec = jp.getDoubleValue();
            handled = true;
         } else if (Intrinsics.areEqual((Object)namefield0, (Object)this.reportLengthKey)) {
            this.reportLengthSec = jp.getDoubleValue();
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         try {
            // Checks run in declaration order: log time, scan length, report length; only the
            // first missing one is reported.
            if (this.logRecordTime == null) {
               throw (Throwable) (new MissingFieldException(this.logRecordTimeKey + " field is missing"));
            } else if (this.scanLengthSec == null) {
               throw (Throwable) (new MissingFieldException(this.scanLengthKey + " field is missing"));
            } else if (this.reportLengthSec == null) {
               throw (Throwable) (new MissingFieldException(this.reportLengthKey + " field is missing"));
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public void write(JsonWriter2 jg, JsonModel obj) {
         try {
            // Bridges the generic JsonModel entry point to the typed write; a wrong type surfaces
            // as ClassCastException.
            this.write(jg, (AndroidBleScanStartEvent)obj);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidBleScanStartEvent> newAdapter() {
         return (JsonTypeAdapter)(new AndroidBleScanStartEventBuilder());
      }

      // Rethrows any throwable without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         // T is inferred as an unchecked type at each call, so the compiler accepts the throw
         // without a throws clause; the declared RuntimeException return value is never produced,
         // and callers write throw sneakyThrow(...) only to end the branch.
         throw (T) thrown;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
