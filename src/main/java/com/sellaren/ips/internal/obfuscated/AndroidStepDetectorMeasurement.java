/*
 * Represents one immutable step-detector event, made of a log record time, a nanosecond event time
 * and a double value, with a nested Adapter that serialises and parses it as JSON. Output starts
 * at toJson, which calls Adapter.write: logRecordTime is written as a nested object, followed by
 * eventTime and value as numbers. Input runs through a new Adapter, whose readField stores each
 * recognised key in a nullable holder. Then validate checks the holders, and createResult calls
 * build to construct the event.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

/**
 * Android step detector value. Note that value is always a double.
 */
@SuppressWarnings("unused")
public final class AndroidStepDetectorMeasurement implements Measurable, SdkEventMarker {

   /**
    * The constant COMPANION.
    */
   public static final Companion COMPANION = new Companion(null);

   /**
    * Returned unchanged by getRecordType for every instance, marking each of these records as a
    * step-detector event.
    */
   private static final AndroidEventType TYPE = AndroidEventType.ANDROID_STEP_DETECTOR;
   /**
    * Log record time of this measurement
    */
   private final LogRecordTime logRecordTime;
   /**
    * Time (nanoseconds) of this Measurement
    */
   private final long timeInNanos;
   /**
    * The value of this measurement.
    */
   private final double value;

   /**
    * Instantiates a new Android step detector measurement.
    * @param logRecordTime the log record time
    * @param timeInNanos the time in nanos
    * @param value the value
    */
   public AndroidStepDetectorMeasurement(LogRecordTime logRecordTime, long timeInNanos, double value) {
      // A null log record time is refused here, so the stored field stays non-null for the life of
      // the object.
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
      // Each call builds its own Adapter; write reads only from the measurement passed in and
      // never touches the adapter's holders.
      new Adapter().write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return logRecordTime;
   }

   public double getValue() {
      return value;
   }

   @Override
   public double getTimeSeconds() {
      // The seconds value comes from the Measurable helper applied to this instance; nothing here
      // converts timeInNanos directly.
      return Measurable.MeasurableHelper.getTimeSeconds(this);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof AndroidStepDetectorMeasurement)) return false;

      AndroidStepDetectorMeasurement that = (AndroidStepDetectorMeasurement) o;

      if (!Intrinsics.areEqual(getLogRecordTime(), that.getLogRecordTime())) return false;
      if (getTimeNanos() != that.getTimeNanos()) return false;
      // Double.compare equates NaN with NaN and separates 0.0 from -0.0, in line with
      // doubleToLongBits in hashCode, which keeps equals and hashCode consistent.
      if (Double.compare(that.getValue(), getValue()) != 0) return false;

      return true;
   }

   @Override
   public int hashCode() {
      int result;
      long temp;
      result = (getLogRecordTime() != null ? getLogRecordTime().hashCode() : 0);
      // XOR of the upper and lower 32 bits of the time; a time of 4294967297 has both halves equal
      // to 1 and adds 0 to the hash.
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
      return "AndroidStepDetectorMeasurement(logRecordTime=" + getLogRecordTime() + ", timeInNanos=" + getTimeNanos() + ", value=" + getValue() + ")";
   }

   public static final class Adapter extends JsonTypeAdapter {

      /**
       * The boxed types give null as the mark for a key not yet read, which validate and build
       * both test.
       */
      private Long eventTime;
      private LogRecordTime logRecordTime;
      private Double value;

      public AndroidStepDetectorMeasurement build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            // Kotlin's helper throws NullPointerException here with no field name, while validate
            // reports which field is absent.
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
         return new AndroidStepDetectorMeasurement(logRecordTime, longValue, doubleValue);
      }

      @Override
      public void writeObject(JsonWriter2 writer, JsonModel record) throws PayloadItem, IOException {
         write(writer, (AndroidStepDetectorMeasurement) record);
      }

      public void write(JsonWriter2 writer, AndroidStepDetectorMeasurement obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(writer, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // Field entries only, written into an object the caller has already opened; logRecordTime
         // is wrapped in a nested object of its own.
         writer.writeObjectFieldStart("logRecordTime");
         new LogRecordTime.LogRecordTimeBuilder().writeRecord(writer, obj.getLogRecordTime());
         writer.writeEndObject();
         // Written under the key eventTime, which is the key readField matches and validate
         // requires.
         writer.writeNumberField("eventTime", obj.getTimeNanos());
         writer.writeNumberField("value", obj.getValue());
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         // Dispatch on the hash codes of "eventTime", "value" and "logRecordTime"
         int hashCode = namefield0.hashCode();
         // Hash equality alone is not enough, because distinct names can collide, so each branch
         // also calls equals; a name that matches none returns false with the holders left as they
         // were.
         if (hashCode != 31415431) {
            if (hashCode != 111972721) {
               if (hashCode != 2146491682 || !namefield0.equals("logRecordTime")) {
                  return false;
               }
               // The LogRecordTime builder used here is the type write uses for output, so what is
               // read has the shape that was written.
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
         // Checks run in the order time, logRecordTime, value, so only the first missing one in
         // that order is named; an empty adapter fails on time.
         if (this.eventTime == null) {
            throw new MissingFieldException("time field is missing");
         } else if (this.logRecordTime == null) {
            throw new MissingFieldException("logRecordTime field is missing");
         } else if (this.value == null) {
            throw new MissingFieldException("value field is missing");
         }
      }

      @Override
      public JsonTypeAdapter<AndroidStepDetectorMeasurement> newAdapter() {
         // Returns an adapter with all holders null, so parsing one object leaves nothing behind
         // for the next.
         return new Adapter();
      }

      @Override
      public JsonModel createResult() throws JsonException {
         // Calls build, which throws NullPointerException if a holder is still null.
         return build();
      }
   }

   /**
    * Contains no state; COMPANION is created through the public marker-taking constructor, which
    * just calls the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }
   }}
