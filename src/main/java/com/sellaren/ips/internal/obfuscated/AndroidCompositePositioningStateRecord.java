/*
 * Records the composite positioning mode at a log time and serialises it to and from JSON, with
 * the mode written as its string value. toJson uses a new builder whose write emits logRecordTime
 * as a nested object and compositePositioningState through getValue, and readField maps that
 * string back with PositioningMode.lookup.fromValue. validate here hands each field and a property
 * reference naming it to FieldNullChecker rather than testing for null itself. The builder's
 * static accessors give those property references read access to its private fields.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.io.IOException;

public final class AndroidCompositePositioningStateRecord implements PositioningEvent {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private static final AndroidEventType eventType;
   private final LogRecordTime logRecordTime;
   /**
    * Never null once constructed; the constructor rejects null.
    */
   private final PositioningMode compositePositioningState;

   @Override
   public AndroidEventType getRecordType() {
      return eventType;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      (new AndroidCompositePositioningStateRecordBuilder()).write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   public final PositioningMode getCompositePositioningState() {
      return this.compositePositioningState;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AndroidCompositePositioningStateRecord) {
            AndroidCompositePositioningStateRecord other = (AndroidCompositePositioningStateRecord)o;
            // Equality requires equal log times and equal modes; the mode is compared by equals.
            if (Intrinsics.areEqual(this.getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(this.compositePositioningState, other.compositePositioningState)) {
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
      // Hash combines as 31 * hash(logRecordTime) + hash(mode), over the same two fields that
      // equals compares.
      int result = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
      PositioningMode compositePositioningState = this.compositePositioningState;
      return result + (compositePositioningState != null ? compositePositioningState.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "AndroidCompositePositioningStateRecord(logRecordTime=" + this.getLogRecordTime() + ", compositePositioningState=" + this.compositePositioningState + ")";
   }

   public AndroidCompositePositioningStateRecord(LogRecordTime logRecordTime, PositioningMode compositePositioningState) {
      super();
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      Intrinsics.checkNotNullParameter(compositePositioningState, "compositePositioningState");
      this.logRecordTime = logRecordTime;
      this.compositePositioningState = compositePositioningState;
   }

   static {
      eventType = AndroidEventType.ANDROID_COMPOSITE_POSITIONING_STATE;
   }

   /**
    * Accumulates parsed fields for one record; both start null and are replaced whenever their key
    * appears again.
    */
   public static final class AndroidCompositePositioningStateRecordBuilder extends JsonTypeAdapter {
      private LogRecordTime logRecordTime;
      private PositioningMode compositePositioningState;

      /**
       * Static so that property-reference classes outside the builder can read the private field;
       * CompositePositioningStateProperty.get uses the matching accessor below.
       */
      public static final LogRecordTime getLogRecordTime(AndroidCompositePositioningStateRecordBuilder builder) {
         return builder.logRecordTime;
      }

      public static final PositioningMode getCompositePositioningState(AndroidCompositePositioningStateRecordBuilder builder) {
         return builder.compositePositioningState;
      }

      @Override
      public JsonModel createResult() {
         try {
            // Any throwable from build, including the NullPointerException for an unset field, is
            // rethrown as is.
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public AndroidCompositePositioningStateRecord build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            // Throws NullPointerException when the log time was never read.
            Intrinsics.throwNpe();
         }

         PositioningMode compositePositioningState = this.compositePositioningState;
         if (compositePositioningState == null) {
            Intrinsics.throwNpe();
         }

         return new AndroidCompositePositioningStateRecord(logRecordTime, compositePositioningState);
      }

      public void write(JsonWriter2 jg, AndroidCompositePositioningStateRecord obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(jg, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // The log time is written as an object field, bracketed by the start and end calls; the
         // mode follows as a string field.
         jg.writeObjectFieldStart("logRecordTime");
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         // For a round trip, fromValue in readField must map this value back to the same mode.
         jg.writeStringField("compositePositioningState", obj.getCompositePositioningState().getValue());
      }

      @Override
      public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield, "namefield");
         Intrinsics.checkNotNullParameter(jp, "jp");
         boolean handled;
         if (Intrinsics.areEqual((Object)namefield, (Object)"logRecordTime")) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            handled = true;
         } else if (Intrinsics.areEqual((Object)namefield, (Object)"compositePositioningState")) {
            PositioningMode.PositioningModeLookup lookup = PositioningMode.lookup;
            // The mode's text is taken from the current token; checkNotNullExpressionValue throws
            // a NullPointerException if the reader returns null text.
            String text = jp.getText();
            Intrinsics.checkNotNullExpressionValue(text, "jp.text");
            this.compositePositioningState = lookup.fromValue(text);
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         // Each check gets the current value and a property reference bound to this builder, such
         // as CompositePositioningStateProperty, which carries the field's name.
         AndroidCompositePositioningStateRecordBuilder builder = this;
         // logRecordTime is checked before the mode.
         FieldNullChecker.INSTANCE.checkNotNull(this.logRecordTime, (KProperty)(new LogRecordTimeProperty5(builder)));
         FieldNullChecker.INSTANCE.checkNotNull(this.compositePositioningState, (KProperty)(new CompositePositioningStateProperty(builder)));
      }

      @Override
      public void write(JsonWriter2 jg, JsonModel obj) {
         try {
            // Other model types fail the cast with ClassCastException, passed on unchanged.
            this.write(jg, (AndroidCompositePositioningStateRecord)obj);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidCompositePositioningStateRecord> newAdapter() {
         // Each call yields a fresh builder with no fields set.
         return (JsonTypeAdapter)(new AndroidCompositePositioningStateRecordBuilder());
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
