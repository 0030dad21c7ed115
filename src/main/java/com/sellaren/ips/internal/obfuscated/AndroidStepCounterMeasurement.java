/*
 * Holds one immutable step-counter reading, made of a log record time, a nanosecond event time and
 * a double value, and converts it to and from JSON. To write, toJson calls Adapter.write, which
 * emits logRecordTime as a nested object and then the eventTime and value number fields. To read,
 * a fresh Adapter receives readField once per field name and keeps each recognised value in a
 * nullable holder. validate then reports the first missing field, and build or createResult turns
 * the holders into a new measurement. The JSON key for the time is eventTime, while the Java field
 * and toString call it timeInNanos.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Android step counter value. Note that value is always a double.
 */
@SuppressWarnings("unused")
public final class AndroidStepCounterMeasurement implements Magnitudable, SdkEventMarker {

   /**
    * The constant COMPANION.
    */
   public static final Companion COMPANION = new Companion(null);

   /**
    * Shared by every instance and returned by getRecordType, so all step-counter records report
    * the same event type.
    */
   private static final AndroidEventType TYPE = AndroidEventType.ANDROID_STEP_COUNTER;

   /**
    * The log record time
    */
   private final LogRecordTime logRecordTime;
   /**
    * The time (in nanoseconds)
    */
   private final long timeInNanos;
   /**
    * The value
    */
   private final double value;

   /**
    * Instantiates a new Android step counter measurement.
    * @param logRecordTime the log record time
    * @param timeInNanos the time in nanos
    * @param value the value
    */
   public AndroidStepCounterMeasurement(final LogRecordTime logRecordTime, final long timeInNanos, final double value) {
      // Rejects a null log record time at construction, so getLogRecordTime on a constructed
      // instance does not return null.
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      this.logRecordTime = logRecordTime;
      this.timeInNanos = timeInNanos;
      this.value = value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public AndroidEventType getRecordType() {
      return TYPE;
   }

   /**
    * {@inheritDoc}
    */
   @Override public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      // A new Adapter is made on each call, and write only reads from this measurement, so calls
      // share no parsing state.
      new Adapter().write(jg, this);
   }

   /**
    * Gets the log record time
    * @return the time
    */
   public LogRecordTime getLogRecordTime() {
      return logRecordTime;
   }

   public double getValue() {
      return value;
   }

   @Override
   public double getTimeSeconds() {
      // Passes this instance to the Magnitudable helper, which derives the seconds value; no
      // seconds field is stored here.
      return Magnitudable.MagnitudableHelper.getMagnitude(this);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof AndroidStepCounterMeasurement)) return false;

      AndroidStepCounterMeasurement that = (AndroidStepCounterMeasurement) o;

      if (!Intrinsics.areEqual(getLogRecordTime(), that.getLogRecordTime())) return false;
      if (getTimeNanos() != that.getTimeNanos()) return false;
      // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
      // the doubleToLongBits bits used in hashCode, so equal objects hash alike.
      return Double.compare(that.getValue(), getValue()) == 0;

   }

   @Override
   public int hashCode() {
      int result;
      long temp;
      result = (getLogRecordTime() != null ? getLogRecordTime().hashCode() : 0);
      // Folds the 64-bit time into 32 bits by XOR of its two halves; for example 4294967297, whose
      // halves are both 1, contributes 0.
      result = 31 * result + (int) (getTimeNanos() ^ (getTimeNanos() >>> 32));
      temp = Double.doubleToLongBits(getValue());
      result = 31 * result + (int) (temp ^ (temp >>> 32));
      return result;
   }

   @Override
   public long getTimeNanos() {
      return timeInNanos;
   }

   @Override
   public String toString() {
      return "AndroidStepCounterMeasurement(logRecordTime=" + getLogRecordTime() + ", timeInNanos=" + getTimeNanos() + ", value=" + getValue() + ")";
   }

   public static final class Adapter extends JsonTypeAdapter {

      /**
       * Each holder stays null until readField sees its key, which lets validate and build detect
       * a field that never appeared.
       */
      private Long eventTime;
      private LogRecordTime logRecordTime;
      private Double value;

      public AndroidStepCounterMeasurement build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            // A missing holder fails here as a bare NullPointerException, whereas validate names
            // the missing field in its exception.
            Intrinsics.throwNpe();
         }
         Long eventTime = this.eventTime;
         if (eventTime == null) {
            Intrinsics.throwNpe();
         }
         long longValue = eventTime;
         Double value = this.value;
         if (value == null) {
            Intrinsics.throwNpe();
         }
         double doubleValue = value;
         return new AndroidStepCounterMeasurement(logRecordTime, longValue, doubleValue);
      }

      @Override
      public void writeObject(JsonWriter2 writer, JsonModel record) throws PayloadItem, IOException {
         write(writer, (AndroidStepCounterMeasurement) record);
      }

      public void write(JsonWriter2 writer, AndroidStepCounterMeasurement obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(writer, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // Only fields are written, so the enclosing object must already be open on the writer;
         // logRecordTime gets its own nested object.
         writer.writeObjectFieldStart("logRecordTime");
         new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, obj.getLogRecordTime());
         writer.writeEndObject();
         writer.writeNumberField("eventTime", obj.getTimeNanos());
         writer.writeNumberField("value", obj.getValue());
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         // Dispatch on the hash codes of "eventTime", "value" and "logRecordTime"
         int hashCode = namefield0.hashCode();
         // After a hash match, equals confirms the name, since different strings can share a hash
         // code; an unrecognised name returns false and leaves every holder unchanged.
         if (hashCode != 31415431) {
            if (hashCode != 111972721) {
               if (hashCode != 2146491682 || !namefield0.equals("logRecordTime")) {
                  return false;
               }
               // Parsed with the same LogRecordTime builder that write uses, so the nested shape
               // read matches the shape written.
               this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
            } else if (namefield0.equals("value")) {
               this.value = jp.getDoubleValue();
            } else {
               return false;
            }
         } else if (namefield0.equals("eventTime")) {
            this.eventTime = jp.getLongValue();
         } else {
            return false;
         }
         return true;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         // The order of checks decides the message when several fields are missing; with nothing
         // read, the error names the time field, not logRecordTime.
         if (this.eventTime == null) {
            throw new MissingFieldException("time field is missing");
         } else if (this.logRecordTime == null) {
            throw new MissingFieldException("logRecordTime field is missing");
         } else if (this.value == null) {
            throw new MissingFieldException("value field is missing");
         }
      }

      @Override
      public JsonTypeAdapter<AndroidStepCounterMeasurement> newAdapter() {
         // A new adapter starts with every holder null, so values from one parsed object cannot
         // carry into the next.
         return new Adapter();
      }

      @Override
      public JsonModel createResult() throws JsonException {
         // Relies on build, so it throws NullPointerException if any holder is still null.
         return build();
      }
   }

   /**
    * Has no members; the public constructor that takes a DefaultConstructorMarker only forwards to
    * the private one and is what creates COMPANION.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }
   }}
