/*
 * Pairs a log time with a battery status as an immutable record and serialises it as JSON with two
 * nested objects, logRecordTime and batteryStatus. toJson passes the record to a new builder's
 * write, which delegates each nested object to that type's own builder. For reading, the builder
 * collects fields through readField, validate names the first absent one, and build or
 * createResult creates the record.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidBatteryStatusRecord implements SdkEventMarker {
   /**
    * Set in the static block; every instance reports the same event type.
    */
   private static final AndroidEventType eventType;
   private final LogRecordTime logRecordTime;
   private final AndroidBatteryStatus batteryStatus;
   public static final AndroidBatteryStatusRecord.Companion Companion = new AndroidBatteryStatusRecord.Companion((DefaultConstructorMarker)null);

   @Override
   public AndroidEventType getRecordType() {
      return eventType;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      (new AndroidBatteryStatusRecordBuilder()).write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   public final AndroidBatteryStatus getBatteryStatus() {
      return this.batteryStatus;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AndroidBatteryStatusRecord) {
            AndroidBatteryStatusRecord other = (AndroidBatteryStatusRecord)o;
            // Log time is compared first, then the battery status through equals rather than
            // identity; both must match.
            if (Intrinsics.areEqual(this.getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(this.batteryStatus, other.batteryStatus)) {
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
      // Example of the combination: a log-time hash of 2 and a status hash of 5 give 2 * 31 + 5 =
      // 67.
      int result = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
      AndroidBatteryStatus batteryStatus = this.batteryStatus;
      return result + (batteryStatus != null ? batteryStatus.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "AndroidBatteryStatusRecord(logRecordTime=" + this.getLogRecordTime() + ", batteryStatus=" + this.batteryStatus + ")";
   }

   public AndroidBatteryStatusRecord(LogRecordTime logRecordTime, AndroidBatteryStatus batteryStatus) {
      super();
      // Null arguments are rejected here, so getBatteryStatus never returns null for a constructed
      // record.
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      Intrinsics.checkNotNullParameter(batteryStatus, "batteryStatus");
      this.logRecordTime = logRecordTime;
      this.batteryStatus = batteryStatus;
   }

   static {
      eventType = AndroidEventType.ANDROID_BATTERY_STATUS;
   }

   /**
    * Holds the partially read record; both fields stay null until their names are seen, and one
    * instance serves one record.
    */
   public static final class AndroidBatteryStatusRecordBuilder extends JsonTypeAdapter {
      private LogRecordTime logRecordTime;
      private AndroidBatteryStatus batteryStatus;

      @Override
      public JsonModel createResult() {
         try {
            // Any exception from build, checked or not, leaves createResult unchanged through
            // sneakyThrow, even though createResult declares none.
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public AndroidBatteryStatusRecord build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            // A null field throws NullPointerException here; validate gives the named
            // MissingFieldException for the same case.
            Intrinsics.throwNpe();
         }

         AndroidBatteryStatus batteryStatus = this.batteryStatus;
         if (batteryStatus == null) {
            Intrinsics.throwNpe();
         }

         return new AndroidBatteryStatusRecord(logRecordTime, batteryStatus);
      }

      public void write(JsonWriter2 jg, AndroidBatteryStatusRecord obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(jg, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // Each nested value is wrapped in its own object field: the start call opens it, the
         // nested builder fills it and writeEndObject closes it, so the three calls must stay in
         // this order.
         jg.writeObjectFieldStart("logRecordTime");
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         jg.writeObjectFieldStart("batteryStatus");
         (new AndroidBatteryStatus.AndroidBatteryStatusBuilder()).write(jg, obj.getBatteryStatus());
         jg.writeEndObject();
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         boolean handled;
         // Name matching is exact and case-sensitive; an unrecognised name returns false and its
         // value is not consumed here.
         if (Intrinsics.areEqual("logRecordTime", namefield0)) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            handled = true;
         } else if (Intrinsics.areEqual("batteryStatus", namefield0)) {
            // The nested builder's readObject parses the value object, and its result is cast to
            // the expected type.
            this.batteryStatus = (AndroidBatteryStatus)(new AndroidBatteryStatus.AndroidBatteryStatusBuilder()).readObject(jp);
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         try {
            // Check order matters only for the message: logRecordTime is reported before
            // batteryStatus.
            if (this.logRecordTime == null) {
               throw (Throwable) (new MissingFieldException("logRecordTime field is missing"));
            } else if (this.batteryStatus == null) {
               throw (Throwable) (new MissingFieldException("batteryStatus field is missing"));
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public void write(JsonWriter2 jg, JsonModel obj) {
         try {
            // The cast fails with ClassCastException for any other model type, which the catch
            // rethrows unchanged.
            this.write(jg, (AndroidBatteryStatusRecord)obj);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidBatteryStatusRecord> newAdapter() {
         // Returns a fresh, empty builder, so adapters handed out here share no read state.
         return (JsonTypeAdapter)(new AndroidBatteryStatusRecordBuilder());
      }

      // Rethrows any throwable without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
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
