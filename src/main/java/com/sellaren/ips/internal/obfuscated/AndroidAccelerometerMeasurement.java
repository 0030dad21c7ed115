/*
 * Holds one accelerometer reading, a nanosecond time and an x, y, z vector kept by the base class
 * plus a LogRecordTime, and converts it to and from JSON. Writing goes through Serializer.writeTo,
 * which emits logRecordTime as a nested object followed by eventTime, x, y and z as number fields.
 * Reading feeds each key to readField, which fills the Serializer's nullable fields, and build
 * then assembles a new measurement from them. getTimeSource turns the vector into an AnchorSample
 * scaled by the gravity constant set in the static block.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

public final class AndroidAccelerometerMeasurement extends Dim3MotionMeasurementBaseWithNanoTime implements SourceProvider, SdkEventMarker {
   private final LogRecordTime logRecordTime;
   private static final AndroidEventType ANDROID_ACCELEROMETER_TYPE;
   /**
    * Set to 9.82 in the static block; getTimeSource divides every component by it.
    */
   private static final double GRAVITY_ACCELERATION;
   public static final AndroidAccelerometerMeasurement.Companion Companion;

   public AndroidAccelerometerMeasurement(LogRecordTime logRecordTime, long timeInNanos, double x, double y, double z) {
      super(timeInNanos, x, y, z);
      Intrinsics.checkParameterIsNotNull(logRecordTime, "logRecordTime");
      this.logRecordTime = logRecordTime;
   }

   @Override
   public AndroidEventType getRecordType() {
      return ANDROID_ACCELEROMETER_TYPE;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      // A new Serializer is made for each call; writeTo writes field entries but no enclosing
      // braces, so jg must already be inside an open object.
      Intrinsics.checkParameterIsNotNull(jg, "jg");
      (new Serializer()).writeTo(jg, this);
   }

   // Expresses the acceleration in units of gravity.
   @Override
   public Anchorable getTimeSource() {
      // Example: a vector of (0, 0, 9.82) becomes (0, 0, 1.0), while the nanosecond time passes
      // through unchanged.
      return
            (Anchorable)(new AnchorSample(this.getTimeNanos(), this.getPosition().x() / GRAVITY_ACCELERATION, this.getPosition().y() / GRAVITY_ACCELERATION, this.getPosition().z() / GRAVITY_ACCELERATION));
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AndroidAccelerometerMeasurement)) {
         return false;
      } else if (!super.equals(other)) {
         return false;
      } else {
         // Equal only when the base-class comparison passes and the log record times are equal,
         // the same two parts that hashCode combines.
         return Intrinsics.areEqual(this.getLogRecordTime(), ((AndroidAccelerometerMeasurement)other).getLogRecordTime());
      }
   }

   @Override
   public int hashCode() {
      return super.hashCode() * 31 + this.getLogRecordTime().hashCode();
   }

   @Override
   public String toString() {
      return "AndroidAccelerometerMeasurement(logRecordTime=" + this.getLogRecordTime() + ", timeInNanos=" + this.getTimeNanos() + ", vector=" + this.getPosition() + ")";
   }

   static {
      ANDROID_ACCELEROMETER_TYPE = AndroidEventType.ANDROID_ACCELEROMETER;
      GRAVITY_ACCELERATION = 9.82D;
      Companion = new AndroidAccelerometerMeasurement.Companion((DefaultConstructorMarker)null);
   }

   /**
    * Acts as a stateless writer through writeTo, and as a reader that collects fields in
    * readField, checks them in validate and assembles them in build; the fields are never cleared,
    * so newAdapter hands out a fresh instance for each read.
    */
   public static final class Serializer extends JsonTypeAdapter {
      /**
       * Each stays null until readField sees its key, so null means the key was absent from the
       * input.
       */
      private LogRecordTime logRecordTime;
      private Long eventTime;
      private Double x;
      private Double y;
      private Double z;

      @Override
      public JsonModel createResult() {
         try {
            // build can throw the checked JsonException; sneakyThrow passes it on unchanged so
            // this override need not declare it.
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidAccelerometerMeasurement> newAdapter() {
         return (JsonTypeAdapter)(new AndroidAccelerometerMeasurement.Serializer());
      }

      @Override
      public void writeValue(JsonWriter2 jsonWriter, JsonModel value) {
         try {
            this.writeTo(jsonWriter, (AndroidAccelerometerMeasurement)value);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public boolean readField(String fieldName, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkParameterIsNotNull(fieldName, "fieldName");
         Intrinsics.checkParameterIsNotNull(reader, "reader");
         // Keys match those writeTo emits, so its output reads back; a repeated key overwrites the
         // earlier value, and any other key returns false to show it was not consumed.
         if (Intrinsics.areEqual("logRecordTime", fieldName)) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(reader);
         } else if (Intrinsics.areEqual("eventTime", fieldName)) {
            this.eventTime = reader.readLong();
         } else if (Intrinsics.areEqual("x", fieldName)) {
            this.x = reader.readDouble();
         } else if (Intrinsics.areEqual("y", fieldName)) {
            this.y = reader.readDouble();
         } else {
            if (!Intrinsics.areEqual("z", fieldName)) {
               return false;
            }

            this.z = reader.readDouble();
         }

         return true;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         // Checks in declaration order and reports only the first missing field; a missing
         // eventTime is reported as the time field.
         if (this.logRecordTime == null) {
            throw sneakyThrow(new MissingFieldException("logRecordTime field is missing"));
         } else if (this.eventTime == null) {
            throw sneakyThrow(new MissingFieldException("time field is missing"));
         } else if (this.x == null) {
            throw sneakyThrow(new MissingFieldException("x field is missing"));
         } else if (this.y == null) {
            throw sneakyThrow(new MissingFieldException("y field is missing"));
         } else if (this.z == null) {
            throw sneakyThrow(new MissingFieldException("z field is missing"));
         }
      }

      public void writeTo(JsonWriter2 jg, AndroidAccelerometerMeasurement obj) throws PayloadItem, IOException {
         Intrinsics.checkParameterIsNotNull(jg, "jg");
         Intrinsics.checkParameterIsNotNull(obj, "obj");
         // Opens a nested object that writeRecord fills and writeEndObject closes, so the number
         // fields that follow land back in the outer object.
         jg.writeObjectFieldStart("logRecordTime");
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         jg.writeNumberField("eventTime", obj.getTimeNanos());
         jg.writeNumberField("x", obj.getPosition().x());
         jg.writeNumberField("y", obj.getPosition().y());
         jg.writeNumberField("z", obj.getPosition().z());
      }

      /**
       * A missing field here raises a bare NullPointerException through Intrinsics.throwNpe;
       * calling validate first reports it instead as a MissingFieldException that names the field.
       */
      public AndroidAccelerometerMeasurement build() throws JsonException {
         LogRecordTime recordTime = this.logRecordTime;
         if (recordTime == null) {
            Intrinsics.throwNpe();
         }

         Long eventTimeValue = this.eventTime;
         if (eventTimeValue == null) {
            Intrinsics.throwNpe();
         }

         long timeInNanos = eventTimeValue;
         Double xValue = this.x;
         if (xValue == null) {
            Intrinsics.throwNpe();
         }

         double xComponent = xValue;
         Double yValue = this.y;
         if (yValue == null) {
            Intrinsics.throwNpe();
         }

         double yComponent = yValue;
         Double zValue = this.z;
         if (zValue == null) {
            Intrinsics.throwNpe();
         }

         double zComponent = zValue;
         return new AndroidAccelerometerMeasurement(recordTime, timeInNanos, xComponent, yComponent, zComponent);
      }

      // Rethrows a checked exception without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         // T is inferred as RuntimeException at each call site, so the compiler accepts rethrowing
         // a checked exception; the return type only lets callers write throw sneakyThrow(...),
         // since this line always throws.
         throw (T) thrown;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

}
