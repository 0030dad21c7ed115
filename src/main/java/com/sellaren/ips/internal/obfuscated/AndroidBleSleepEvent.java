/*
 * Records a sleep event of a given length in seconds with its log time and moves it through JSON.
 * toJson writes via a new builder: the log time as a nested object under logRecordTime and the
 * length as a number field under sleepLengthSec. On reading, readField fills the builder's fields
 * by key, validate reports the first missing one, and build or createResult creates the immutable
 * event.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidBleSleepEvent implements PositioningEvent {
   private static final AndroidEventType eventType;
   private final LogRecordTime logRecordTime;
   /**
    * Stored without checks; any double, including negative or NaN, is accepted.
    */
   private final double sleepLengthSec;
   public static final AndroidBleSleepEvent.Companion Companion = new AndroidBleSleepEvent.Companion((DefaultConstructorMarker)null);

   @Override
   public AndroidEventType getRecordType() {
      return eventType;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      (new AndroidBleSleepEventBuilder()).write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   public final double getSleepLengthSec() {
      return this.sleepLengthSec;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AndroidBleSleepEvent) {
            AndroidBleSleepEvent other = (AndroidBleSleepEvent)o;
            // Double.compare makes NaN lengths equal to each other and treats 0.0 and -0.0 as
            // different.
            if (Intrinsics.areEqual(this.getLogRecordTime(), other.getLogRecordTime()) && Double.compare(this.sleepLengthSec, other.sleepLengthSec) == 0) {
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
      // Worked case: a length of 1.0 has bits 0x3FF0000000000000; folding the halves gives
      // 0x3FF00000, which is added to 31 times the log-time hash.
      long bits = Double.doubleToLongBits(this.sleepLengthSec);
      return result + (int)(bits ^ bits >>> 32);
   }

   @Override
   public String toString() {
      return "AndroidBleSleepEvent(logRecordTime=" + this.getLogRecordTime() + ", sleepLengthSec=" + this.sleepLengthSec + ")";
   }

   public AndroidBleSleepEvent(LogRecordTime logRecordTime, double sleepLengthSec) {
      super();
      // Only the log time is reference-typed and needs this check; the primitive length cannot be
      // null.
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      this.logRecordTime = logRecordTime;
      this.sleepLengthSec = sleepLengthSec;
   }

   static {
      eventType = AndroidEventType.ANDROID_BLE_SLEEP;
   }

   public static final class AndroidBleSleepEventBuilder extends JsonTypeAdapter {
      private final String logRecordTimeKey = "logRecordTime";
      /**
       * Key strings for the JSON fields and for the missing-field messages.
       */
      private final String sleepLengthKey = "sleepLengthSec";
      private LogRecordTime logRecordTime;
      /**
       * Null until readField sees sleepLengthSec.
       */
      private Double sleepLengthSec;

      @Override
      public JsonModel createResult() {
         try {
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public AndroidBleSleepEvent build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            Intrinsics.throwNpe();
         }

         Double sleepLengthSec = this.sleepLengthSec;
         if (sleepLengthSec == null) {
            // Without validate, a missing length fails here as a NullPointerException instead of a
            // MissingFieldException.
            Intrinsics.throwNpe();
         }

         // Unboxed only after the null check above has passed.
         double sleepLength = sleepLengthSec;
         return new AndroidBleSleepEvent(logRecordTime, sleepLength);
      }

      public void write(JsonWriter2 jg, AndroidBleSleepEvent obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(jg, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // writeObjectFieldStart and writeEndObject bracket the log time's own fields; the length
         // follows outside that inner object.
         jg.writeObjectFieldStart(this.logRecordTimeKey);
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         jg.writeNumberField(this.sleepLengthKey, obj.getSleepLengthSec());
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         boolean handled;
         // Equality test against the stored keys; any other name returns false and its value is
         // not read here.
         if (Intrinsics.areEqual((Object)namefield0, (Object)this.logRecordTimeKey)) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            handled = true;
         } else if (Intrinsics.areEqual((Object)namefield0, (Object)this.sleepLengthKey)) {
            this.sleepLengthSec = jp.getDoubleValue();
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         try {
            // The log time is checked first, so with both fields absent the message names
            // logRecordTime.
            if (this.logRecordTime == null) {
               throw (Throwable) (new MissingFieldException(this.logRecordTimeKey + " field is missing"));
            } else if (this.sleepLengthSec == null) {
               throw (Throwable) (new MissingFieldException(this.sleepLengthKey + " field is missing"));
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public void write(JsonWriter2 jg, JsonModel obj) {
         try {
            this.write(jg, (AndroidBleSleepEvent)obj);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidBleSleepEvent> newAdapter() {
         // A new builder per call, so no state from an earlier read carries over.
         return (JsonTypeAdapter)(new AndroidBleSleepEventBuilder());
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
