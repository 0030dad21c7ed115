/*
 * Records a switch of performance mode at a logged time and exposes that time as a nanosecond
 * clock value. The constructor rejects nulls and scales the millisecond receive time to
 * nanoseconds once. getTimeNanos returns that stored value, and getTimeSeconds defers to
 * MonotonicTime.Converter. JSON output is a nested logRecordTime object plus the mode's wire name.
 * Input goes through Builder.readField, validate and build, with PerformanceMode.Companion.parse
 * turning the text back into a mode.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidPerformanceModeStateRecord
  implements SdkEventMarker, MonotonicTime
{
  public static final AndroidPerformanceModeStateRecord.Companion Companion = new AndroidPerformanceModeStateRecord.Companion(null);
  private static final AndroidEventType recordType = AndroidEventType.ANDROID_PERFORMANCE_MODE;
  private final LogRecordTime logRecordTime;
  private final PerformanceMode performanceMode;
  /**
   * Computed from logRecordTime in the constructor, for example 1,500 ms becomes 1,500,000,000 ns.
   * It is not part of equals or hashCode because it follows from that field.
   */
  private final long monotonicTimeNanos;
  
  public AndroidPerformanceModeStateRecord(LogRecordTime logRecordTime, PerformanceMode performanceMode)
  {
    Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
    Intrinsics.checkNotNullParameter(performanceMode, "performanceMode");
    this.logRecordTime = logRecordTime;
    this.performanceMode = performanceMode;
    // Millisecond receive time scaled to nanoseconds
    this.monotonicTimeNanos = (getLogRecordTime().receiveTimeMs1970 * 1000000L);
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
    new AndroidPerformanceModeStateRecord.Builder().write(jg, this);
  }
  
  public LogRecordTime getLogRecordTime()
  {
    return this.logRecordTime;
  }
  
  public PerformanceMode getPerformanceMode()
  {
    return this.performanceMode;
  }
  
  @Override
  public double getTimeSeconds()
  {
    // Seconds are not stored; MonotonicTime.Converter computes them from this record on each call.
    return MonotonicTime.Converter.toSeconds(this);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // Compares the time and the mode only; monotonicTimeNanos is derived from the time.
    if (this != paramObject) {
      if (paramObject instanceof AndroidPerformanceModeStateRecord)
      {
        AndroidPerformanceModeStateRecord other = (AndroidPerformanceModeStateRecord)paramObject;
        if (Intrinsics.areEqual(getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(getPerformanceMode(), other.getPerformanceMode())) {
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
    // The hash is 31 * hash(time) + hash(mode), built from the same fields that equals compares.
    int i = (time != null ? time.hashCode() : 0) * 31;
    PerformanceMode mode = getPerformanceMode();
    return i + (mode != null ? mode.hashCode() : 0);
  }
  
  @Override
  public long getTimeNanos()
  {
    return this.monotonicTimeNanos;
  }
  
  @Override
  public String toString()
  {
    return "AndroidPerformanceModeStateRecord(logRecordTime=" + getLogRecordTime() + ", performanceMode=" + getPerformanceMode() + ")";
  }
  
  public static final class Builder
    extends JsonTypeAdapter
  {
    private PerformanceMode performanceMode;
    private LogRecordTime logRecordTime;
    
    public AndroidPerformanceModeStateRecord build()
      throws JsonException
    {
      // Any unset slot makes Intrinsics.throwNpe raise a NullPointerException. validate gives a
      // named MissingFieldException instead.
      LogRecordTime localLogRecordTime = this.logRecordTime;
      if (localLogRecordTime == null) {
        Intrinsics.throwNpe();
      }
      PerformanceMode localPerformanceMode = this.performanceMode;
      if (localPerformanceMode == null) {
        Intrinsics.throwNpe();
      }
      return new AndroidPerformanceModeStateRecord(localLogRecordTime, localPerformanceMode);
    }
    
    @Override
    public void write(JsonWriter2 jg, JsonModel record)
      throws PayloadItem, IOException
    {
      write(jg, (AndroidPerformanceModeStateRecord)record);
    }
    
    public void write(JsonWriter2 jg, AndroidPerformanceModeStateRecord obj)
      throws PayloadItem, IOException
    {
      Intrinsics.checkNotNullParameter(jg, "jg");
      Intrinsics.checkNotNullParameter(obj, "obj");
      jg.writeObjectFieldStart("logRecordTime");
      new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.getLogRecordTime());
      jg.writeEndObject();
      // The mode is written as its wire name, which is the form PerformanceMode.Companion.parse
      // reads back in readField.
      jg.writeStringField("performanceMode", obj.getPerformanceMode().getWireName());
    }
    
    @Override
    public boolean readField(String namefield0, JsonReader2 jp)
      throws RequestException, IOException, JsonException, ServiceException
    {
      Intrinsics.checkNotNullParameter(namefield0, "namefield0");
      Intrinsics.checkNotNullParameter(jp, "jp");
      if (Intrinsics.areEqual("logRecordTime", namefield0))
      {
        this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
        return true;
      }
      if (Intrinsics.areEqual("performanceMode", namefield0))
      {
        PerformanceMode.Companion localCompanion = PerformanceMode.Companion;
        String str = jp.getText();
        // If the reader returns no text, this throws NullPointerException before parse sees the
        // value.
        Intrinsics.checkNotNullExpressionValue(str, "jp.text");
        this.performanceMode = localCompanion.parse(str);
        return true;
      }
      return false;
    }
    
    @Override
    public void validate()
      throws JsonException, ServiceException
    {
      // The mode is checked before the time, so when both are missing the mode is the one
      // reported.
      if (this.performanceMode == null) {
        throw new MissingFieldException("performanceMode field is missing");
      }
      if (this.logRecordTime == null) {
        throw new MissingFieldException("logRecordTime field is missing");
      }
    }
    
    @Override
    public JsonTypeAdapter<AndroidPerformanceModeStateRecord> newAdapter()
    {
      // A new, empty Builder is returned per adapter, so parsed values do not carry over between
      // objects.
      return (JsonTypeAdapter)new AndroidPerformanceModeStateRecord.Builder();
    }
    
    @Override
    public JsonModel createResult()
      throws JsonException
    {
      return build();
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
