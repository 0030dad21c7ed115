/*
 * Holds one application-state change as an immutable record of a log time and a state, and turns
 * it to and from JSON. toJson hands the record to a fresh nested builder, whose write emits
 * logRecordTime as a nested object and applicationState as its label string. Reading goes the
 * other way: readField stores each recognised field on the builder, validate reports the first one
 * still absent, and createResult or build constructs the record. The timestamp in nanoseconds is
 * fixed at construction from the log time's receive time.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidApplicationStateRecord implements SdkEventMarker, SensorTime {
   /**
    * Shared by every instance; set once in the static block and returned by getRecordType.
    */
   private static final AndroidEventType eventType;
   private final LogRecordTime logRecordTime;
   private final AppState2 applicationState;
   /**
    * Nanoseconds, fixed when the record is built; see the constructor.
    */
   private final long timeNanos;
   public static final AndroidApplicationStateRecord.Companion Companion = new AndroidApplicationStateRecord.Companion((DefaultConstructorMarker)null);

   @Override
   public AndroidEventType getRecordType() {
      return eventType;
   }

   @Override
   public void toJson(JsonWriter2 jg) throws IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      (new AndroidApplicationStateRecordBuilder()).write(jg, this);
   }

   public LogRecordTime getLogRecordTime() {
      return this.logRecordTime;
   }

   public AppState2 getApplicationState() {
      return this.applicationState;
   }

   @Override
   public double getTimeSeconds() {
      return SensorTime.Converter.toSeconds(this);
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof AndroidApplicationStateRecord) {
            AndroidApplicationStateRecord other = (AndroidApplicationStateRecord)o;
            // Only log time and state decide equality; timeNanos is left out, as it is computed
            // from the log time.
            if (Intrinsics.areEqual(this.getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(this.getApplicationState(), other.getApplicationState())) {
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
      // Combines as hash = 31 * hash(logRecordTime) + hash(applicationState), with 0 for a null
      // part; the constructor's checks keep both parts non-null.
      int result = (logRecordTime != null ? logRecordTime.hashCode() : 0) * 31;
      AppState2 applicationState = this.getApplicationState();
      return result + (applicationState != null ? applicationState.hashCode() : 0);
   }

   @Override
   public long getTimeNanos() {
      return this.timeNanos;
   }

   @Override
   public String toString() {
      return "AndroidApplicationStateRecord(logRecordTime=" + this.getLogRecordTime() + ", applicationState=" + this.getApplicationState() + ")";
   }

   public AndroidApplicationStateRecord(LogRecordTime logRecordTime, AppState2 applicationState) {
      super();
      // Both checks throw before any field is assigned, so a record never holds a null log time or
      // state.
      Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
      Intrinsics.checkNotNullParameter(applicationState, "applicationState");
      this.logRecordTime = logRecordTime;
      this.applicationState = applicationState;
      // Milliseconds times one million gives nanoseconds: a receive time of 1500 ms becomes
      // 1,500,000,000 ns. The long product stays in range only while the millisecond value is
      // below about 9.22e12.
      this.timeNanos = this.getLogRecordTime().receiveTimeMs1970 * (long)1000000;
   }

   static {
      eventType = AndroidEventType.ANDROID_APPLICATION_STATE;
   }

   /**
    * Mutable, single-use reader state: both fields start null and are filled by readField; the
    * same class also writes records through write.
    */
   public static final class AndroidApplicationStateRecordBuilder extends JsonTypeAdapter {
      private LogRecordTime logRecordTime;
      private AppState2 applicationState;

      @Override
      public JsonModel createResult() {
         try {
            // build throws when a field is null; the catch passes any such throwable on unchanged,
            // so checked exceptions such as JsonException still escape createResult's unchecked
            // signature.
            return (JsonModel)this.build();
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      public AndroidApplicationStateRecord build() throws JsonException {
         LogRecordTime logRecordTime = this.logRecordTime;
         if (logRecordTime == null) {
            // A missing field here raises a NullPointerException; validate reports the same gap as
            // a MissingFieldException naming the field.
            Intrinsics.throwNpe();
         }

         AppState2 applicationState = this.applicationState;
         if (applicationState == null) {
            Intrinsics.throwNpe();
         }

         return new AndroidApplicationStateRecord(logRecordTime, applicationState);
      }

      public void write(JsonWriter2 jg, AndroidApplicationStateRecord obj) throws PayloadItem, IOException {
         Intrinsics.checkNotNullParameter(jg, "jg");
         Intrinsics.checkNotNullParameter(obj, "obj");
         // Only the fields are written; the surrounding object is not opened or closed here, so
         // the output sits inside whatever object the caller has started.
         jg.writeObjectFieldStart("logRecordTime");
         (new LogRecordTime.LogRecordTimeBuilder()).writeRecord(jg, obj.getLogRecordTime());
         jg.writeEndObject();
         // The state goes out as its label; readField maps the label back with fromLabel, so both
         // must use the same labels for a round trip.
         jg.writeStringField("applicationState", obj.getApplicationState().getLabel());
      }

      @Override
      public boolean readField(String namefield0, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
         Intrinsics.checkNotNullParameter(namefield0, "namefield0");
         Intrinsics.checkNotNullParameter(jp, "jp");
         boolean handled;
         // Returns true for the two known names and false for any other, leaving unknown fields to
         // the caller; a repeated name overwrites the earlier value.
         if (Intrinsics.areEqual("logRecordTime", namefield0)) {
            this.logRecordTime = (LogRecordTime)(new LogRecordTime.LogRecordTimeBuilder()).readObject(jp);
            handled = true;
         } else if (Intrinsics.areEqual("applicationState", namefield0)) {
            AppState2.AppStateCompanion companion = AppState2.Companion;
            // The reader is expected to sit on the value token here, since its text is taken as
            // the label; a null text fails the check below.
            String text = jp.getText();
            Intrinsics.checkNotNullExpressionValue(text, "jp.text");
            this.applicationState = companion.fromLabel(text);
            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      @Override
      public void validate() throws JsonException, ServiceException {
         try {
            // applicationState is checked before logRecordTime, so when both are absent the
            // message names applicationState.
            if (this.applicationState == null) {
               throw (Throwable) (new MissingFieldException("applicationState field is missing"));
            } else if (this.logRecordTime == null) {
               throw (Throwable) (new MissingFieldException("logRecordTime field is missing"));
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public void write(JsonWriter2 jg, JsonModel obj) {
         try {
            this.write(jg, (AndroidApplicationStateRecord)obj);
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }
      }

      @Override
      public JsonTypeAdapter<AndroidApplicationStateRecord> newAdapter() {
         return (JsonTypeAdapter)(new AndroidApplicationStateRecordBuilder());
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
