/*
 * Holds one navigation-filter heading estimate together with its log time, and converts it to and
 * from JSON. The record is immutable. toJson passes the record to a new Builder, whose write emits
 * a nested logRecordTime object followed by the three heading numbers. Reading runs the other way:
 * readField fills the Builder's nullable slots one JSON key at a time, validate rejects a Builder
 * with any slot still empty, and createResult calls build to assemble a NavHeadingEstimate and the
 * record.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidNavFilterHeadingRecord
  implements PositioningEvent
{
  public static final AndroidNavFilterHeadingRecord.Companion Companion = new AndroidNavFilterHeadingRecord.Companion(null);
  private static final AndroidEventType recordType = AndroidEventType.ANDROID_NAVFILTER_HEADING;
  private final LogRecordTime logRecordTime;
  private final NavHeadingEstimate headingEstimate;
  // Receive time of the record, converted once at construction
  private final long convertedTimeLong;
  private final double convertedTimeDouble;
  
  public AndroidNavFilterHeadingRecord(LogRecordTime logRecordTime, NavHeadingEstimate headingEstimate)
  {
    // Kotlin's parameter checks throw on a null argument before any field is assigned, so every
    // constructed record has both parts present.
    Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
    Intrinsics.checkNotNullParameter(headingEstimate, "headingEstimate");
    this.logRecordTime = logRecordTime;
    this.headingEstimate = headingEstimate;
    // Both conversions read the same receiveTimeMs1970 value. Because logRecordTime is final, the
    // nanosecond and second forms stay consistent with it for the record's lifetime.
    this.convertedTimeLong = ArrayFilters.millisToNanos(getLogRecordTime().receiveTimeMs1970);
    this.convertedTimeDouble = ArrayFilters.millisToSeconds(getLogRecordTime().receiveTimeMs1970);
  }
  
  @Override
  public AndroidEventType getRecordType()
  {
    return recordType;
  }
  
  @Override
  public void toJson(JsonWriter2 jg)
    throws IOException
  {
    Intrinsics.checkNotNullParameter(jg, "jg");
    // A fresh Builder is created on each call, so no parsing or writing state is shared between
    // records.
    new Builder().write(jg, this);
  }
  
  public LogRecordTime getLogRecordTime()
  {
    return this.logRecordTime;
  }
  
  public NavHeadingEstimate getHeadingEstimate()
  {
    return this.headingEstimate;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // Only logRecordTime and headingEstimate are compared. The converted time fields are derived
    // from logRecordTime, so they need no separate check.
    if (this != paramObject) {
      if (paramObject instanceof AndroidNavFilterHeadingRecord)
      {
        AndroidNavFilterHeadingRecord other = (AndroidNavFilterHeadingRecord)paramObject;
        if (Intrinsics.areEqual(getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(getHeadingEstimate(), other.getHeadingEstimate())) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    LogRecordTime time = getLogRecordTime();
    // The hash is 31 * hash(time) + hash(estimate), built from exactly the fields equals compares.
    // The null branches are not reached for constructed records, since the constructor rejects
    // nulls.
    int i = (time != null ? time.hashCode() : 0) * 31;
    NavHeadingEstimate estimate = getHeadingEstimate();
    return i + (estimate != null ? estimate.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return "AndroidNavFilterHeadingRecord(logRecordTime=" + getLogRecordTime() + ", headingEstimate=" + getHeadingEstimate() + ")";
  }
  
  public static final class Builder
    extends JsonTypeAdapter
  {
    /**
     * Each slot stays null until readField sees the matching key, so null means that key was
     * absent from the input.
     */
    private Double headingNedInRad;
    private Double headingStdDevInRad;
    private Double referenceHeadingNedInRad;
    private LogRecordTime logRecordTime;
    
    /**
     * Any slot that is still null makes Intrinsics.throwNpe raise a NullPointerException. Running
     * validate first reports a MissingFieldException naming the field instead.
     */
    public AndroidNavFilterHeadingRecord build()
    {
      LogRecordTime localLogRecordTime = this.logRecordTime;
      if (localLogRecordTime == null) {
        Intrinsics.throwNpe();
      }
      Double localDouble1 = this.headingNedInRad;
      if (localDouble1 == null) {
        Intrinsics.throwNpe();
      }
      double d1 = localDouble1.doubleValue();
      Double localDouble2 = this.headingStdDevInRad;
      if (localDouble2 == null) {
        Intrinsics.throwNpe();
      }
      double d2 = localDouble2.doubleValue();
      Double localDouble3 = this.referenceHeadingNedInRad;
      if (localDouble3 == null) {
        Intrinsics.throwNpe();
      }
      double d3 = localDouble3.doubleValue();
      // NavHeadingEstimate takes heading, standard deviation, then reference heading. This is the
      // same order in which write reads them back through the getters.
      return new AndroidNavFilterHeadingRecord(localLogRecordTime, new NavHeadingEstimate(d1, d2, d3));
    }
    
    @Override
    public void write(JsonWriter2 jg, JsonModel record)
      throws IOException
    {
      // Bridges the generic adapter signature to the typed overload. A record of another type
      // fails here with ClassCastException.
      write(jg, (AndroidNavFilterHeadingRecord)record);
    }
    
    public void write(JsonWriter2 jg, AndroidNavFilterHeadingRecord obj)
      throws IOException
    {
      Intrinsics.checkNotNullParameter(jg, "jg");
      Intrinsics.checkNotNullParameter(obj, "obj");
      // The time is written as a nested object: it is opened here, filled by the LogRecordTime
      // builder, and closed by writeEndObject before the flat number fields follow.
      jg.writeObjectFieldStart("logRecordTime");
      new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.getLogRecordTime());
      jg.writeEndObject();
      jg.writeNumberField("headingNedInRad", obj.getHeadingEstimate().getHeadingNedInRad());
      jg.writeNumberField("headingStdDevInRad", obj.getHeadingEstimate().getHeadingStdDevInRad());
      jg.writeNumberField("referenceHeadingNedInRad", obj.getHeadingEstimate().getReferenceHeadingNedInRad());
    }
    
    @Override
    public boolean readField(String namefield, JsonReader2 jp)
      throws ServiceException, JsonException, IOException
    {
      Intrinsics.checkNotNullParameter(namefield, "namefield");
      Intrinsics.checkNotNullParameter(jp, "jp");
      // Returns true when the key was consumed and false for any other key, leaving unknown keys
      // to the caller. A repeated key overwrites the earlier value.
      if (Intrinsics.areEqual("logRecordTime", namefield)) {
        this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
      } else if (Intrinsics.areEqual("headingNedInRad", namefield)) {
        this.headingNedInRad = Double.valueOf(jp.getDoubleValue());
      } else if (Intrinsics.areEqual("headingStdDevInRad", namefield)) {
        this.headingStdDevInRad = Double.valueOf(jp.getDoubleValue());
      } else {
        if (!Intrinsics.areEqual("referenceHeadingNedInRad", namefield)) {
          return false;
        }
        this.referenceHeadingNedInRad = Double.valueOf(jp.getDoubleValue());
      }
      return true;
    }
    
    @Override
    public void validate()
      throws JsonException, ServiceException
    {
      // Checks run in a fixed order. When several fields are absent, only the first null one in
      // this sequence is reported.
      if (this.headingNedInRad == null) {
        throw new MissingFieldException("headingNedInRad field is missing");
      }
      if (this.headingStdDevInRad == null) {
        throw new MissingFieldException("headingStdDevInRad field is missing");
      }
      if (this.referenceHeadingNedInRad == null) {
        throw new MissingFieldException("referenceHeadingNedInRad field is missing");
      }
      if (this.logRecordTime == null) {
        throw new MissingFieldException("logRecordTime field is missing");
      }
    }
    
    @Override
    public JsonTypeAdapter<AndroidNavFilterHeadingRecord> newAdapter()
    {
      // Each adapter is a new, empty Builder, so values parsed for one object cannot carry over
      // into the next.
      return (JsonTypeAdapter)new AndroidNavFilterHeadingRecord.Builder();
    }
    
    @Override
    public JsonModel createResult()
    {
      return build();
    }
  }
  
  /**
   * Empty companion holder. Its single instance is the static Companion field, created through the
   * DefaultConstructorMarker constructor.
   */
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
